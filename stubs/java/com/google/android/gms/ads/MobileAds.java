// Stand-in for Google Mobile Ads' MobileAds: SDK start and global settings.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    public static void initialize(Context context, String appId) {
        // Only logs here; the real initialize starts the SDK.
        Log.i("Ads", "initialize " + appId);
    }

    public static void setAppMuted(boolean muted) {
        Log.i("Ads", "app muted " + muted);
    }

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }
}
