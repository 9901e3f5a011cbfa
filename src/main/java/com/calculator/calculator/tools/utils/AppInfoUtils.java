/*
 * Looks up version, label and build details for any installed package, and opens a view intent
 * with a fallback URL. Every lookup turns a missing package into a default value instead of an
 * exception.
 */
package com.calculator.calculator.tools.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

/**
 * 应用信息工具
 */
public class AppInfoUtils {

    /**
     * Returns null when the package is not installed; the callers below map that to their own
     * defaults.
     */
    private static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getVersionCode(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        // -1 marks a package that is not installed.
        return info == null ? -1 : info.versionCode;
    }

    public static String getVersionName(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        // A missing package gives an empty string, but an installed package that declares no
        // version name still yields null.
        return info == null ? "" : info.versionName;
    }

    public static String getAppName(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            // String.valueOf turns the CharSequence label into a String.
            return String.valueOf(pm.getApplicationLabel(info));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** 版本号||版本名||系统版本||机型 */
    public static String getBasicInfo(Context context) {
        String pkg = context.getPackageName();
        // For example version code 35 and name 2.1.0 on Android 9 gives "35||2.1.0||9||" followed
        // by the model.
        return getVersionCode(context, pkg) + "||" + getVersionName(context, pkg) + "||"
                + Build.VERSION.RELEASE + "||" + Build.MODEL;
    }

    /** 打开应用市场，失败时用浏览器打开网页 */
    public static void openMarket(Context context, String marketUrl, String webUrl) {
        // Only a missing activity for the market URL triggers the web fallback; if that also
        // fails, nothing is shown.
        if (!startView(context, marketUrl)) {
            startView(context, webUrl);
        }
    }

    private static boolean startView(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a non-Activity context start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
