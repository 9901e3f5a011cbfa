/*
 * Process-wide singleton that caches this app's PackageInfo. The cached value exists only after
 * init has run.
 */
package com.calculator.online.scientific.info;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用信息：主界面启动时读取本应用的包信息
 */
public class AppInfoManager {

    private static final AppInfoManager INSTANCE = new AppInfoManager();

    private PackageInfo packageInfo;

    public static AppInfoManager getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) throws PackageManager.NameNotFoundException {
        // Flags 0 requests only the basic package fields. NameNotFoundException is passed on to
        // the caller.
        packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
    }
}
