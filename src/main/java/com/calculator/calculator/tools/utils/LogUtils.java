/*
 * Forwards debug, info, warning and error messages to android.util.Log under the default tag or a
 * given one, only when DebugConfig.DEBUG is true.
 */
package com.calculator.calculator.tools.utils;

import android.util.Log;

import com.calculator.calculator.tools.test.debug.DebugConfig;

/**
 * 日志工具，只在调试时输出
 */
public class LogUtils {

    private static final String TAG = "calculator";

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        // DEBUG is a compile-time false, so nothing prints, though callers still build their
        // message strings.
        if (DebugConfig.DEBUG) {
            // String.valueOf prints a null message as "null" instead of failing.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void info(String msg) {
        info(TAG, msg);
    }

    public static void info(String tag, String msg) {
        if (DebugConfig.DEBUG) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void warn(String tag, String msg) {
        if (DebugConfig.DEBUG) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void error(String msg) {
        error(TAG, msg);
    }

    public static void error(String tag, String msg) {
        if (DebugConfig.DEBUG) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
