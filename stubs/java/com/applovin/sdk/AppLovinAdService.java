// Stand-in for the AppLovin SDK: loads ads by zone id, result posted on the main looper.
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

public class AppLovinAdService {
    private static final int INVALID_ZONE = -1;

    AppLovinAdService() {
    }

    // A non-empty zone id fills; an empty one fails with INVALID_ZONE.
    public void loadNextAdForZoneId(final String zoneId, final AppLovinAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (zoneId != null && !zoneId.isEmpty()) {
                listener.adReceived(new AppLovinAd(zoneId));
            } else {
                listener.failedToReceiveAd(INVALID_ZONE);
            }
        });
    }
}
