// Stand-in for the AppLovin SDK: a loaded ad for a zone.
package com.applovin.sdk;

public class AppLovinAd {
    private final String mZoneId;

    AppLovinAd(String zoneId) {
        mZoneId = zoneId;
    }

    public String getZoneId() {
        return mZoneId;
    }
}
