// Stand-in for the ITPush SDK's ITApi: binds an alias to this device; logs under tag "ITPush".
package com.innotech.itfcmlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.innotech.itfcmlib.receiver.RequestCallback;

public class ITApi {
    // A non-empty alias succeeds, an empty one fails; the answer comes later on the main looper.
    public static void setAlias(Context context, String alias, RequestCallback callback) {
        Log.i("ITPush", "setAlias " + alias);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!TextUtils.isEmpty(alias)) {
                callback.onSuccess(alias);
            } else {
                callback.onFail("empty alias");
            }
        });
    }
}
