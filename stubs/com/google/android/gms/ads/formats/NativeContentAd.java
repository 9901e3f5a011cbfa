// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which is not served here; ads are not rebuilt.
// A native content ad: headline, body, call to action.
package com.google.android.gms.ads.formats;

public class NativeContentAd {

    private final CharSequence headline;
    private final CharSequence body;
    private final CharSequence callToAction;

    /**
     * The SDK's class is abstract and made by the SDK; here the content is passed in.
     */
    public NativeContentAd(CharSequence headline, CharSequence body, CharSequence callToAction) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
    }

    public CharSequence getHeadline() {
        return headline;
    }

    public CharSequence getBody() {
        return body;
    }

    public CharSequence getCallToAction() {
        return callToAction;
    }
}
