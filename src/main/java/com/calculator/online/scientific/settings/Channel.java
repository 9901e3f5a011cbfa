/*
 * Reads the app's "channel" meta-data value from the manifest through the package manager and
 * keeps it in a static field for later calls.
 */
package com.calculator.online.scientific.settings;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.calculator.calculator.tools.ContextHolder;
import com.calculator.calculator.tools.test.debug.DebugConfig;

public final class Channel {

    private static String channel;

    public static String getChannel() {
        // Both null and an empty string count as not yet loaded, so the lookup runs again.
        if (TextUtils.isEmpty(channel)) {
            try {
                // Missing meta-data or a missing channel entry makes this chain throw, for example
                // a NullPointerException on metaData or on toString, which lands in the catch
                // below.
                channel = ContextHolder.getContext().getPackageManager().getApplicationInfo(ContextHolder.getContext().getPackageName(), PackageManager.GET_META_DATA).metaData.get("channel").toString();
            } catch (Exception e) {
                if (DebugConfig.DEBUG) {
                    throw new RuntimeException(e);
                } else {
                    e.printStackTrace();
                }
                // In release builds the fallback "200" is returned without being cached, so the
                // next call tries the lookup again; debug builds throw instead.
                return "200";// 默认200
            }
        }
        return channel;
    }

}
