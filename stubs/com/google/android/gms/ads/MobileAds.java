// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which is not served here; ads are not rebuilt.
// Hands out the rewarded-video object.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        // A new object each call here; the SDK hands out one shared instance.
        return new RewardedVideoAd();
    }
}
