// Stand-in for the maker's ad SDK (com.cs.bd.ad), which is not published and whose ad server can't be had.
// MoPub options of a load.
package com.cs.bd.ad.sdk;

public class MoPubAdConfig {

    private MoPubNativeConfig nativeConfig;

    public MoPubAdConfig moPubNativeConfig(MoPubNativeConfig config) {
        nativeConfig = config;
        return this;
    }
}
