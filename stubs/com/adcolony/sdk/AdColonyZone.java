// Stand-in for the AdColony SDK (com.adcolony.sdk), which is not served here; ads are not rebuilt.
package com.adcolony.sdk;

public class AdColonyZone {

    private final String zoneId;

    public AdColonyZone(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneID() {
        return zoneId;
    }
}
