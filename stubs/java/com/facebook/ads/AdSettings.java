// Stand-in for the Facebook Audience Network SDK: global settings, logged as given.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

/**
 * Each method only writes its argument to the log and changes nothing, whereas the SDK applies the
 * setting, such as serving test ads to an added device.
 */
public class AdSettings {
    private static final String TAG = "AudienceNetwork";

    public static void turnOnSDKDebugger(Context context) {
        Log.d(TAG, "turnOnSDKDebugger");
    }

    public static void addTestDevice(String deviceIdHash) {
        Log.d(TAG, "addTestDevice " + deviceIdHash);
    }

    public static void setDataProcessingOptions(String[] options) {
        Log.d(TAG, "setDataProcessingOptions " + Arrays.toString(options));
    }

    public static void setDebugBuild(boolean debugBuild) {
        Log.d(TAG, "setDebugBuild " + debugBuild);
    }
}
