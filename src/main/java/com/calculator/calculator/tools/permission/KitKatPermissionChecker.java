/*
 * Checks the overlay permission on API 19 to 22 by calling AppOpsManager.checkOp through
 * reflection for this app's package and uid.
 */
package com.calculator.calculator.tools.permission;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;

/**
 * Android 4.4 到 5.1：通过 AppOps 查询悬浮窗权限
 */
public class KitKatPermissionChecker implements PermissionHelper.PermissionChecker {

    /** AppOpsManager.OP_SYSTEM_ALERT_WINDOW */
    private static final int OP_SYSTEM_ALERT_WINDOW = 24;

    @Override
    public boolean checkPermission(Context context) {
        AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (manager == null) {
            // With no AppOpsManager the permission is reported as granted.
            return true;
        }
        try {
            // Outside a binder call Binder.getCallingUid returns this process's own uid, so the op
            // is checked for this app.
            Object mode = AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class)
                    .invoke(manager, OP_SYSTEM_ALERT_WINDOW, Binder.getCallingUid(), context.getPackageName());
            // Only MODE_ALLOWED counts as granted; any other mode gives false.
            return Integer.valueOf(AppOpsManager.MODE_ALLOWED).equals(mode);
        } catch (ReflectiveOperationException e) {
            // A missing or failing reflective call reports the permission as granted.
            return true;
        }
    }
}
