/*
 * Opens the system screen where the app can be granted protection or permissions on one vendor's
 * ROM, choosing an intent by the ROM version read from the system property ro.build.version.emui
 * or from Build.DISPLAY. If that intent cannot be started, it falls back to the app's standard
 * details settings screen, and a failure there is silently dropped.
 */
package com.calculator.calculator.tools.permission;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

/**
 * 华为
 */
public class HuaweiAutoStart implements PermissionHelper.AutoStartAction {

    @Override
    public void openSettings(Context context) {
        Intent intent = new Intent();
        // The three named versions open through the HSM_PROTECTED_APPS action; any other version,
        // including an unreadable one, targets an explicit activity of the system manager package.
        if (isEmui31() || isEmui23() || isEmuiLegacy23()) {
            intent.setAction("huawei.intent.action.HSM_PROTECTED_APPS");
        } else {
            intent.setClassName("com.huawei.systemmanager", "com.huawei.notificationmanager.ui.NotificationManagmentActivity");
        }

        try {
            PermissionHelper.startActivitySafely(context, intent);
        } catch (Exception e) {
            Log.e("alter", "huawei alert permission intent exception : " + e.toString());
            try {
                // Fallback: the generic app details screen, addressed by a package: URI holding
                // this app's package name.
                intent = new android.content.Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(android.net.Uri.fromParts("package", context.getPackageName(), null));
                PermissionHelper.startActivitySafely(context, intent);
            } catch (Exception e1) {
            }
        }
    }

    public boolean isEmui31() {
        return "EmotionUI_3.1".equalsIgnoreCase(this.getEmuiVersion());
    }

    @SuppressLint("DefaultLocale")
    public boolean isEmui23() {
        String version = this.getEmuiVersion();
        // Matches the property value or, failing that, a lower-cased Build.DISPLAY containing
        // "emui2.3".
        if(!"EmotionUI_2.3".equalsIgnoreCase(version)) {
            String display = Build.DISPLAY.toLowerCase();
            if(!display.contains("emui2.3")) {
                return false;
            }

            return true;
        }

        return true;
    }

    @SuppressLint("DefaultLocale")
    public boolean isEmuiLegacy23() {
        String version = this.getEmuiVersion();
        return "EMUI 2.3".equalsIgnoreCase(version);
    }

    public String getEmuiVersion() {
        String version = "";
        // Stays empty only if the lookup throws; getSystemProperty catches its own errors and
        // returns null instead, which the equalsIgnoreCase checks treat as no match.
        try {
            version = this.getSystemProperty("ro.build.version.emui");
        } catch (Exception e) {
        }

        return version;
    }

    public String getSystemProperty(String key) {
        String value = null;
        try {
            // Calls the hidden SystemProperties.get(String) by reflection; any failure or a
            // non-String result leaves null.
            Class propertiesClass = Class.forName("android.os.SystemProperties");
            Object result = propertiesClass.getMethod("get", String.class).invoke(propertiesClass, key);
            if(result != null && (result instanceof String)) {
                value = ((String)result);
            }
        }
        catch(Exception e) {
        }
        return value;
    }

}
