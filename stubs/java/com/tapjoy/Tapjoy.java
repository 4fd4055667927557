// Stand-in for the Tapjoy SDK: connects with an SDK key and hands out placements.
package com.tapjoy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Map;

public final class Tapjoy {
    private static boolean connected;
    private static boolean debugEnabled;

    private Tapjoy() {
    }

    /**
     * The context and flags are ignored and any non-empty key connects, whereas the real SDK uses
     * them and checks the key with its server.
     */
    public static void connect(Context context, final String sdkKey, Map<String, Object> flags,
                               final TJConnectListener listener) {
        post(() -> {
            if (sdkKey == null || sdkKey.isEmpty()) {
                log("connect failed: empty sdk key");
                listener.onConnectFailure();
                return;
            }
            connected = true;
            log("connected");
            listener.onConnectSuccess();
        });
    }

    public static boolean isConnected() {
        return connected;
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) {
        return new TJPlacement(placementName, listener);
    }

    static void log(String message) {
        if (debugEnabled) {
            Log.d("Tapjoy", message);
        }
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
