// Stand-in for the maker's ad SDK (com.cs.bd.ad), which is not published and whose ad server can't be had.
// One SDK ad object (a native ad, a banner view, an interstitial).
package com.cs.bd.ad.sdk.bean;

public class SdkAdSourceAdWrapper {

    private final String appKey;
    private final Object adObject;

    public SdkAdSourceAdWrapper(String appKey, Object adObject) {
        this.appKey = appKey;
        this.adObject = adObject;
    }

    public String getAppKey() {
        return appKey;
    }

    public Object getAdObject() {
        return adObject;
    }
}
