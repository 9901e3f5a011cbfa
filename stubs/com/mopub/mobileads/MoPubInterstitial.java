// Stand-in for the MoPub SDK (com.mopub), which is not served here; ads are not rebuilt.
// A full-screen ad.
package com.mopub.mobileads;

public class MoPubInterstitial {

    private boolean shown;

    public boolean isReady() {
        // Always true here; MoPub reports ready only once a load has finished.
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
