// Stand-in for Bugly's CrashReport: logs caught exceptions and user data under tag "Bugly".
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    private static final String TAG = "Bugly";

    public static void postCatchedException(Throwable throwable) {
        Log.i(TAG, "postCatchedException " + throwable);
    }

    public static void putUserData(Context context, String key, String value) {
        Log.i(TAG, "putUserData " + key + "=" + value);
    }
}
