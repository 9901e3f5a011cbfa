/*
 * Opens an app-control screen on one vendor's ROM, choosing the target by a two-digit ROM version
 * parsed out of Build.DISPLAY.
 */
package com.calculator.calculator.tools.permission;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

/**
 * 魅族
 */
public class MeizuAutoStart implements PermissionHelper.AutoStartAction {

    @Override
    public void openSettings(Context context) {
        int version = getFlymeVersion(context);
        Intent intent = new Intent();
        // Versions 33 to 39 open an activity of the settings app; 40 and above use a security
        // action that carries this package's name.
        if (version >= 33 && version < 40) {
            intent.setClassName("com.android.settings", "com.android.settings.Settings$AppControlSettingsActivity");
        } else if (version >= 40) {
            intent.setAction("com.meizu.safe.security.SHOW_APPSEC");
            intent.putExtra("packageName", context.getPackageName());
        }

        try {
            // Uses a fixed set of intent flags; any failure to start the activity is ignored.
            PermissionHelper.startActivitySafely(context, intent.setFlags(1418002432));
        } catch (Exception exception) {
        }
    }

    /**
     * 获取flymeOs版本, 由Build.DISPLAY中的版本号两位数字组成, 无法识别时返回-1
     */
    private int getFlymeVersion(Context context) {
        int flymeVersion = -1;
        String display = Build.DISPLAY;
        if (TextUtils.isEmpty(display) || !display.toLowerCase().contains("flyme")) {
            return flymeVersion;
        }
        try {
            display = display.replaceAll(" ", "").toLowerCase();
            String[] displaies = display.split("\\.");
            if (displaies.length >= 2) {
                // The last digit of the first dot-separated part times ten, plus the first digit
                // of the second: "Flyme 6.1.0A" becomes "flyme6.1.0a", splits into "flyme6" and
                // "1", and gives 61.
                flymeVersion = Integer.valueOf(displaies[0].substring(displaies[0].length() - 1)) * 10 + Integer.valueOf(displaies[1].substring(0, 1));
            }
        } catch (Exception exception) {
        }
        return flymeVersion;
    }

}
