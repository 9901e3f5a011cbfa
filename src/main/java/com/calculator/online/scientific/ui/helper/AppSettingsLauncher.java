/*
 * Opens this app's page in the system settings through a package: URI and starts it for a result,
 * so the caller's onActivityResult receives REQUEST_CODE on return.
 */
package com.calculator.online.scientific.ui.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 打开本应用的系统设置页（请求码 1234，主界面据此在返回时上报相机权限）
 */
public class AppSettingsLauncher {

    public static final int REQUEST_CODE = 1234;

    public static void launch(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
