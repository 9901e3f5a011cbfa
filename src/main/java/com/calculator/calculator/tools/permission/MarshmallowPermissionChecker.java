/*
 * Tells PermissionHelper whether the app may draw overlay windows over other apps.
 */
package com.calculator.calculator.tools.permission;

import android.content.Context;
import android.provider.Settings;

/**
 * Android 6.0 及以上：悬浮窗权限
 */
public class MarshmallowPermissionChecker implements PermissionHelper.PermissionChecker {

    @Override
    public boolean checkPermission(Context context) {
        // canDrawOverlays exists only from API 23 onward.
        return Settings.canDrawOverlays(context);
    }
}
