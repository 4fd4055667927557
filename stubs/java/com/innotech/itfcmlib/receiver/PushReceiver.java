// Stand-in for the ITPush SDK's PushReceiver: the app's handler of clicks, messages and the guid.
package com.innotech.itfcmlib.receiver;

import android.content.Context;

import com.innotech.itfcmlib.bean.ITMessage;

public abstract class PushReceiver {
    public abstract void onMessageClicked(Context context, ITMessage message);

    public abstract void onReceivePassThroughMessage(Context context, ITMessage message);

    public abstract void onMessageReceived(Context context, ITMessage message);

    public abstract void onReceiveGuid(Context context, String guid);
}
