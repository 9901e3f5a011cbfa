/*
 * Reads a string from a named preferences file through PreferenceUtils.
 */
package com.calculator.calculator.tools.utils;

import android.os.Environment;

/**
 * 读取字符串配置；sdcard_path 未设置时为外部存储根目录
 */
public class PrefUtils {

    public static String getString(String file, String key) {
        String value = PreferenceUtils.getPreferences(file).getString(key, null);
        // Only the sdcard_path key gets a default; any other missing key returns null.
        if (value == null && "sdcard_path".equals(key)) {
            value = Environment.getExternalStorageDirectory().getPath();
        }
        return value;
    }
}
