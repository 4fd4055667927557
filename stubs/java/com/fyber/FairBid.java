// Stand-in for the FairBid SDK entry: start with an app id, and whether it has started.
package com.fyber;

import android.app.Activity;
import android.util.Log;

public class FairBid {
    private static boolean sStarted;

    public static boolean hasStarted() {
        return sStarted;
    }

    public static void start(String appId, Activity activity) {
        sStarted = true;
        Log.i("FairBid", "start appId=" + appId);
    }
}
