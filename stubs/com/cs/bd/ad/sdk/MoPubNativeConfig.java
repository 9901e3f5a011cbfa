// Stand-in for the maker's ad SDK (com.cs.bd.ad), which is not published and whose ad server can't be had.
// The renderer of MoPub native ads.
package com.cs.bd.ad.sdk;

import com.mopub.nativeads.MoPubStaticNativeAdRenderer;

public class MoPubNativeConfig {

    private final MoPubStaticNativeAdRenderer renderer;

    public MoPubNativeConfig(MoPubStaticNativeAdRenderer renderer, Object options) {
        this.renderer = renderer;
    }
}
