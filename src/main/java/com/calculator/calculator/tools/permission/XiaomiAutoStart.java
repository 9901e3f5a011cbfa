/*
 * Opens a vendor app-permission editor by sending its intent action with this app's package name
 * as an extra.
 */
package com.calculator.calculator.tools.permission;

import android.content.Context;
import android.content.Intent;

/**
 * 小米：安全中心的应用权限编辑页
 */
public class XiaomiAutoStart implements PermissionHelper.AutoStartAction {

    @Override
    public void openSettings(Context context) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.putExtra("extra_pkgname", context.getPackageName());
        try {
            // Any exception is swallowed, so a device without this screen simply does nothing.
            PermissionHelper.startActivitySafely(context, intent);
        } catch (Exception exception) {
        }
    }
}
