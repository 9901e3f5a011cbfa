// Stand-in for the AdColony SDK (com.adcolony.sdk), which is not served here; ads are not rebuilt.
package com.adcolony.sdk;

public class AdColonyReward {

    /**
     * Always true here; the real reward reports whether it was earned.
     */
    public boolean success() {
        return true;
    }
}
