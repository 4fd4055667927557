// Stand-in for the InMobi SDK: init with account id and consent, result posted on the main looper.
package com.inmobi.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

public final class InMobiSdk {
    private static final String TAG = "InMobi";

    private InMobiSdk() {
    }

    /**
     * The context is never used and the consent object is only logged, whereas the real SDK needs
     * the context and applies the consent to its ad requests.
     */
    public static void init(Context context, String accountId, JSONObject consentObject,
                            final SdkInitializationListener listener) {
        Log.d(TAG, "init account=" + accountId + " consent=" + consentObject);
        final Error error = (accountId == null || accountId.isEmpty())
                ? new Error("Account id is empty") : null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInitializationComplete(error);
                }
            }
        });
    }
}
