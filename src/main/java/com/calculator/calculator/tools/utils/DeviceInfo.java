/*
 * Returns Settings.Secure.ANDROID_ID for the device, or an empty string when the system gives
 * none.
 */
package com.calculator.calculator.tools.utils;

import android.content.Context;
import android.provider.Settings;

public class DeviceInfo {

    /** 设备标识：无权限读取 IMEI 时使用 android id */
    public static String getDeviceImei(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
