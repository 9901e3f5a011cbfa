// Stand-in for the maker's utility library (com.cs.bd.utils): the current process's name.
package com.cs.bd.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public class AppUtils {

    public static String getCurrProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }
}
