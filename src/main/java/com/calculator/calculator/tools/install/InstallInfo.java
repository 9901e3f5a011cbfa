/*
 * Reads this app's own PackageInfo to report when it was first installed and whether it has since
 * been updated.
 */
package com.calculator.calculator.tools.install;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 安装信息：首次安装时间，是否为升级安装
 */
public class InstallInfo {

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static long getInstallTime(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Falls back to the current time when the lookup fails, so callers always get a timestamp.
        return info == null ? System.currentTimeMillis() : info.firstInstallTime;
    }

    /** 最后更新时间晚于首次安装时间即为升级 */
    public static boolean isUpgrade(Context context) {
        PackageInfo info = getPackageInfo(context);
        // A fresh install has equal times and gives false; any later update makes lastUpdateTime
        // larger and gives true. A failed lookup also gives false.
        return info != null && info.lastUpdateTime > info.firstInstallTime;
    }
}
