// Stand-in for the Unity Ads SDK (com.unity3d.ads), which is not served here; ads are not rebuilt.
// Initialising reports that no ad can be had (asynchronously); no placement is ever ready.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class UnityAds {

    public enum FinishState { COMPLETED, SKIPPED, ERROR }

    public enum UnityAdsError { NOT_INITIALIZED, INITIALIZE_FAILED, SHOW_ERROR }

    private static boolean initialized;

    public static boolean isInitialized() {
        return initialized;
    }

    public static void initialize(Activity activity, String gameId, final IUnityAdsListener listener) {
        initialized = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Always reports a failed start, unlike Unity Ads, which can report ready
                // placements.
                listener.onUnityAdsError(UnityAdsError.INITIALIZE_FAILED, "no ad service");
            }
        });
    }

    public static boolean isReady(String placementId) {
        // Always false, unlike Unity Ads once an ad loads.
        return false;
    }

    public static void show(Activity activity, String placementId) {
    }
}
