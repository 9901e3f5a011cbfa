// Stand-in for the AdColony SDK (com.adcolony.sdk), which is not served here; ads are not rebuilt.
package com.adcolony.sdk;

public class AdColonyAppOptions {

    private boolean testMode;

    public AdColonyAppOptions setTestModeEnabled(boolean enabled) {
        testMode = enabled;
        return this;
    }
}
