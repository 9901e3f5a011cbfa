// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which is not served here; ads are not rebuilt.
// A rewarded video. With no ad server every load fails (asynchronously), so nothing is shown and
// nothing rewarded: a reward comes only after a video has been shown to its end.
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {

    /** The error code of a load with no ad. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private RewardedVideoAdListener listener;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String unitId, AdRequest request) {
        // Every load fails here with the no-fill code, posted to the main thread; the SDK requests
        // an ad and can succeed.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardedVideoAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
