// Stand-in for the AppsFlyer SDK: logs tracked events under tag "AppsFlyer".
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class AppsFlyerLib {
    private static final AppsFlyerLib sInstance = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return sInstance;
    }

    // Logged as "trackEvent name=<event> params={k=v, ...}" with keys sorted.
    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Map<String, Object> sorted = eventValues == null ? new TreeMap<>() : new TreeMap<>(eventValues);
        Log.i("AppsFlyer", "trackEvent name=" + eventName + " params=" + sorted);
    }
}
