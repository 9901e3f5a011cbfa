/*
 * Groups constants into nested classes whose static fields are computed once, when each nested
 * class is first used: storage paths under a directory kept in preferences, the app's package
 * name, and two ad ids.
 */
package com.calculator.calculator.tools.config;

import com.calculator.calculator.tools.ContextHolder;
import com.calculator.calculator.tools.test.debug.DebugConfig;
import com.calculator.calculator.tools.utils.PrefUtils;

public class AppConfig {

    public static class PathConfig {

        /**
         * The preference is read only when PathConfig loads, so a later change to the stored path
         * does not move these directories.
         */
        public static final String appDir = getSdcardPath() + "/calculator/";

        public static final String cacheDir = appDir + ".cache/";

        public static final String iconDir = cacheDir + "icon/";

        public static final String tmpDir = cacheDir + "tmp/";

        public static final String logDir = appDir + "logs/";

        public static String getSdcardPath() {
            return PrefUtils.getString("sp_default_multi_process", "sdcard_path");
        }

    }

    public static class PrimaryPackage {
        /**
         * ContextHolder must already hold a context when this class is first touched, or its
         * static initializer throws.
         */
        public static final String packageName = ContextHolder.getContext().getPackageName();
    }

    public static class SecondaryPackage {
        public static final String packageName = ContextHolder.getContext().getPackageName();
    }

    public static class AdIds {
        /**
         * While DebugConfig.sIsDebugTestAd is set, both ids take the shared test id; the choice is
         * fixed when AdIds loads.
         */
        public static final int adIdPrimary = DebugConfig.sIsDebugTestAd ? DebugConfig.sTest_Ad_ID : 6970;
        public static final int adIdSecondary = DebugConfig.sIsDebugTestAd ? DebugConfig.sTest_Ad_ID : 4860;
    }

}
