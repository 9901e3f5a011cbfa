// Stand-in for the MoPub SDK (com.mopub), which is not served here; ads are not rebuilt.
// Renders a native ad into the layout its ViewBinder names.
package com.mopub.nativeads;

public class MoPubStaticNativeAdRenderer {

    final ViewBinder viewBinder;

    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }
}
