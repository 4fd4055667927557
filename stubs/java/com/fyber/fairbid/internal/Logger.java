// Stand-in for FairBid's Logger: logs under the tag FairBid.
package com.fyber.fairbid.internal;

import android.util.Log;

public final class Logger {
    private static final String TAG = "FairBid";

    public static boolean isEnabled() {
        return true;
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void debug(String message, String detail) {
        Log.d(TAG, message + detail);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void error(String message, Throwable error) {
        Log.e(TAG, message, error);
    }
}
