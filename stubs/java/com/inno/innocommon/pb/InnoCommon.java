// Stand-in for the InnoCommon analytics SDK: logs user calls and custom events under tag "InnoCommon".
package com.inno.innocommon.pb;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class InnoCommon {
    private static final String TAG = "InnoCommon";

    public static void setUserId(String userId) {
        Log.i(TAG, "setUserId " + userId);
    }

    public static void register(String userId) {
        Log.i(TAG, "register " + userId);
    }

    // Logged as "customEvent category=<category> name=<name> params={k=v, ...}" with keys sorted.
    public static void customEvent(String category, String name, Map<String, String> params) {
        Map<String, String> sorted = params == null ? new TreeMap<>() : new TreeMap<>(params);
        Log.i(TAG, "customEvent category=" + category + " name=" + name + " params=" + sorted);
    }
}
