/*
 * Opens the system overlay permission screen for this app on API 23 and above, with
 * tryOpenSettings reporting whether the launch went through.
 */
package com.calculator.calculator.tools.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Android 6.0 及以上：系统的悬浮窗权限设置页
 */
public class MarshmallowAutoStart implements PermissionHelper.AutoStartAction {

    @Override
    public void openSettings(Context context) {
        // The success flag is dropped because the interface method returns nothing.
        tryOpenSettings(context);
    }

    /**
     * @return 设置页是否打开
     */
    public boolean tryOpenSettings(Context context) {
        // The package: URI opens the screen on this app's own entry.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName()));
        try {
            PermissionHelper.startActivitySafely(context, intent);
            return true;
        } catch (Exception e) {
            // Any exception from startActivitySafely is reported as false.
            return false;
        }
    }
}
