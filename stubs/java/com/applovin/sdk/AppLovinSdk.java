// Stand-in for the AppLovin SDK: the shared SDK instance, its settings and ad service.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinSdk {
    private static final String TAG = "AppLovinSdk";
    private static AppLovinSdk sInstance;

    private final AppLovinAdService mAdService = new AppLovinAdService();

    private AppLovinSdk() {
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppLovinSdk();
        }
        return sInstance;
    }

    /**
     * Only logs, here and in setUserIdentifier; the AppLovin SDK keeps both values for its
     * requests.
     */
    public void setMediationProvider(String provider) {
        Log.d(TAG, "mediation provider " + provider);
    }

    public void setUserIdentifier(String userIdentifier) {
        Log.d(TAG, "user identifier " + userIdentifier);
    }

    public AppLovinAdService getAdService() {
        return mAdService;
    }
}
