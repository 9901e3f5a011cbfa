// Stand-in for the AdColony SDK (com.adcolony.sdk), which is not served here; ads are not rebuilt.
// Every interstitial request is answered "not filled", asynchronously on the main thread.
package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class AdColony {

    private static AdColonyAppOptions options;
    private static AdColonyRewardListener rewardListener;

    /**
     * Ignores its arguments and always returns true; the real SDK uses them to start and can
     * return false.
     */
    public static boolean configure(Activity activity, String appId, String... zoneIds) {
        return true;
    }

    public static boolean setAppOptions(AdColonyAppOptions appOptions) {
        options = appOptions;
        return true;
    }

    public static boolean setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
        return true;
    }

    public static boolean requestInterstitial(final String zoneId, final AdColonyInterstitialListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onRequestNotFilled(new AdColonyZone(zoneId));
            }
        });
        return true;
    }
}
