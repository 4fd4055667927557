// Stand-in for the ITPush SDK's ITPushClient: keeps the app's receiver; deliver* play the push service's side.
package com.innotech.itfcmlib;

import android.content.Context;
import android.util.Log;

import com.innotech.itfcmlib.bean.ITMessage;
import com.innotech.itfcmlib.receiver.PushReceiver;

public class ITPushClient {
    private static final String TAG = "ITPush";
    private static PushReceiver sReceiver;

    public static void registerPushReciver(PushReceiver receiver) {
        sReceiver = receiver;
        Log.i(TAG, "registerPushReciver " + receiver.getClass().getName());
    }

    public static void deliverClick(Context context, ITMessage message) {
        Log.i(TAG, "deliverClick " + message.getBody());
        if (sReceiver != null) {
            sReceiver.onMessageClicked(context, message);
        }
    }

    public static void deliverMessage(Context context, ITMessage message) {
        Log.i(TAG, "deliverMessage " + message.getBody());
        if (sReceiver != null) {
            sReceiver.onMessageReceived(context, message);
        }
    }

    public static void deliverGuid(Context context, String guid) {
        Log.i(TAG, "deliverGuid " + guid);
        if (sReceiver != null) {
            sReceiver.onReceiveGuid(context, guid);
        }
    }
}
