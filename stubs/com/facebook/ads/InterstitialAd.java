// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which is not served here; ads are not rebuilt.
// A full-screen ad.
package com.facebook.ads;

public class InterstitialAd {

    private boolean shown;

    public boolean isAdLoaded() {
        // Always true here, unlike the Audience Network SDK, where it turns true only after a load
        // succeeds.
        return true;
    }

    public boolean show() {
        shown = true;
        return true;
    }

    public boolean isShown() {
        return shown;
    }
}
