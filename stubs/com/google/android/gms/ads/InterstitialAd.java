// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which is not served here; ads are not rebuilt.
// A full-screen ad.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private boolean shown;

    public InterstitialAd(Context context) {
    }

    public boolean isLoaded() {
        // Always true here; the SDK's isLoaded is true only after a load has succeeded.
        return true;
    }

    public void show() {
        shown = true;
    }

    public boolean isShown() {
        return shown;
    }
}
