/*
 * Caches the screen size and derives the main layout from it: status bar, title bar, display area
 * and keypad, with the keypad taking whatever height the display area leaves. It also holds public
 * layout flags that any caller may change, plus helpers for orientation, locale, account emails,
 * emoji detection, manufacturer checks and the debuggable flag. The cached size is read only while
 * still zero, so callers needing fresh sizes after a rotation must call refreshScreenSize.
 */
package com.calculator.calculator.tools.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Patterns;

import com.calculator.calculator.tools.ContextHolder;

import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 屏幕与设备信息。
 * 主界面自上而下：状态栏、标题栏、显示区、键盘区；显示区顶部 + 显示区高度 + 键盘区高度 = 屏幕高度。
 */
public class ScreenUtils {

    public static final int SDK_VERSION = Build.VERSION.SDK_INT;
    public static final boolean IS_LOLLIPOP = SDK_VERSION >= Build.VERSION_CODES.LOLLIPOP;

    /** 页面占满整个屏幕，状态栏透明，内容从屏幕顶部开始 */
    public static boolean USE_FULL_HEIGHT = true;
    /**
     * These flags are public and mutable, shared by every caller in the process.
     */
    public static boolean translucentStatusBar = true;
    public static boolean hasTransparentStatusBar = true;
    public static boolean isFullScreen = false;
    public static boolean showTitleBar = true;
    public static boolean isCompact = false;
    public static boolean isHardwareLayerSupported = true;

    /** 显示区占标题栏以下区域的比例 */
    private static final float DISPLAY_PERCENT = 0.36f;
    private static final float EQUATION_DISPLAY_PERCENT = 0.3f;
    private static final int TITLE_BAR_DP = 56;

    /**
     * Zero means not yet read; the getters fill both on first use.
     */
    private static int screenWidth;
    private static int screenHeight;

    public static void refreshScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    /**
     * Overrides the cached height; setting 0 makes the next getScreenHeight read the display
     * again.
     */
    public static void setScreenHeight(int height) {
        screenHeight = height;
    }

    public static int getScreenWidth(Context context) {
        if (screenWidth == 0) {
            refreshScreenSize(context);
        }
        return screenWidth;
    }

    public static int getScreenHeight(Context context) {
        if (screenHeight == 0) {
            refreshScreenSize(context);
        }
        return screenHeight;
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static float dpToPx(Context context, int dp) {
        // Unrounded: 24 dp at density 2.75 gives 66.0.
        return dp * getDensity(context);
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's status bar dimension by name; when it is missing, 24 dp is used,
        // 72 px at density 3.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            return context.getResources().getDimensionPixelSize(id);
        }
        return (int) dpToPx(context, 24);
    }

    public static int getStatusBarHeight() {
        return getStatusBarHeight(ContextHolder.getContext());
    }

    public static float getTitleBarHeight(Context context) {
        return dpToPx(context, TITLE_BAR_DP);
    }

    /** 状态栏以下的高度 */
    public static float getContentHeight(Context context) {
        // With a 1920 px screen and a 72 px status bar this is 1848.
        return getScreenHeight(context) - getStatusBarHeight(context);
    }

    /** 显示区顶部：状态栏 + 标题栏 */
    public static int getDisplayTop() {
        // Uses the ContextHolder context, not a passed one, and truncates the title bar height: at
        // density 3, 72 + 168 gives 240.
        Context context = ContextHolder.getContext();
        return getStatusBarHeight(context) + (int) getTitleBarHeight(context);
    }

    public static int getTopOffset() {
        return translucentStatusBar ? getStatusBarHeight() : 0;
    }

    public static float getDisplayHeight(Context context) {
        // Same example: (1848 - 168) * 0.36 = 604.8.
        return (getContentHeight(context) - getTitleBarHeight(context)) * DISPLAY_PERCENT;
    }

    public static float getKeypadHeight(Context context) {
        // Takes the remainder so the parts add up to the screen height: 1920 - 240 - 604.8 =
        // 1075.2.
        return getScreenHeight(context) - getDisplayTop() - getDisplayHeight(context);
    }

    public static float getEquationDisplayHeight(Context context) {
        // Same layout with a 0.3 share: 1680 * 0.3 = 504, leaving 1920 - 240 - 504 = 1176 for the
        // keyboard.
        return (getContentHeight(context) - getTitleBarHeight(context)) * EQUATION_DISPLAY_PERCENT;
    }

    public static float getEquationKeyboardHeight(Context context) {
        return getScreenHeight(context) - getDisplayTop() - getEquationDisplayHeight(context);
    }

    public static boolean isPortrait(Context context) {
        // Any orientation other than landscape, including undefined, counts as portrait.
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isLandscape(Context context) {
        return !isPortrait(context);
    }

    public static String getCountry(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String country = locale == null ? Locale.getDefault().getCountry() : locale.getCountry();
        // Lower-cases with Locale.US so the result does not depend on the device's own case rules.
        return country == null ? "" : country.toLowerCase(Locale.US);
    }

    /** 当前语言环境是否以逗号作为小数点 */
    public static boolean isCommaLocale() {
        // Reads the default locale at call time.
        return DecimalFormatSymbols.getInstance().getDecimalSeparator() == ',';
    }

    public static List<String> getAccountEmails(Context context) {
        List<String> emails = new ArrayList<>();
        try {
            for (Account account : AccountManager.get(context).getAccounts()) {
                // Keeps only names matching the email pattern, each once.
                if (isValidEmail(account.name) && !emails.contains(account.name)) {
                    emails.add(account.name);
                }
            }
        } catch (SecurityException e) {
            // Without permission the list gathered so far is returned, empty if getAccounts threw.
            LogUtils.error("ScreenUtils", "no permission to read accounts");
        }
        return emails;
    }

    public static boolean isValidEmail(CharSequence email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean containsEmoji(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); ) {
            // Steps by code point so a surrogate pair such as U+1F600 is read as one value, which
            // falls in the first range and returns true.
            int cp = text.codePointAt(i);
            if (cp >= 0x1F000 || (cp >= 0x2600 && cp <= 0x27BF) || (cp >= 0xFE00 && cp <= 0xFE0F) || cp == 0x200D) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }

    private static boolean isManufacturer(String name) {
        // Exact, case-insensitive match against Build.MANUFACTURER.
        return Build.MANUFACTURER != null && Build.MANUFACTURER.equalsIgnoreCase(name);
    }

    public static boolean isMiui() {
        return isManufacturer("Xiaomi");
    }

    public static boolean isFlyme() {
        return isManufacturer("Meizu");
    }

    public static boolean isEmui() {
        return isManufacturer("Huawei");
    }

    public static boolean isDebugMode(Context context) {
        // Reflects the debuggable flag of the installed application.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
