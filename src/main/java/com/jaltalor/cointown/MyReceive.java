/*
 * Handles push callbacks from the ITPush client. A tapped notification reopens the Unity activity,
 * reports a pu_push_click event and sends a push-ad check to the Unity scene. A delivered
 * notification reports pu_push_success, and both events carry the message body as value. When the
 * client reports a device id, the push alias is set to whatever UnityPlayerActivity.member_id
 * holds at that moment.
 */
package com.jaltalor.cointown;

import android.content.Context;
import android.content.Intent;

import com.inno.innocommon.pb.InnoCommon;
import com.innotech.itfcmlib.ITApi;
import com.innotech.itfcmlib.bean.ITMessage;
import com.innotech.itfcmlib.receiver.PushReceiver;
import com.innotech.itfcmlib.receiver.RequestCallback;
import com.zallevia.goldentime.common.utils.LogUtil;
import com.unity3d.player.UnityPlayer;

import java.util.WeakHashMap;

public class MyReceive extends PushReceiver {

    @Override
    public void onMessageClicked(Context context, ITMessage message) {
        try {
            Intent intent = new Intent(context, UnityPlayerActivity.class);
            // NEW_TASK is required to start an activity from a non-activity context such as this
            // receiver's; CLEAR_TOP clears any activities above an existing UnityPlayerActivity in
            // the task instead of stacking another copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setAction(Intent.ACTION_VIEW);
            context.startActivity(intent);
            WeakHashMap<String,String> params = new WeakHashMap<>();
            params.put("type","tap");
            params.put("value",message.getBody());
            InnoCommon.customEvent("pushbar","pu_push_click", params);
            // Sends CheckShowPushAd to the Unity object named Main Camera with argument PushIntAd;
            // any Throwable here or above is only logged, so a failed launch or report never
            // propagates back to the push client.
            UnityPlayer.UnitySendMessage("Main Camera", "CheckShowPushAd", "PushIntAd");
            LogUtil.d("it_push", "onMessageClicked message.getBody():" + message.getBody());
        } catch (Throwable e) {
            LogUtil.d("it_push", "onMessageClicked:" + e.getMessage());
        }
    }

    @Override
    public void onReceivePassThroughMessage(Context context, ITMessage message) {
    }

    @Override
    public void onMessageReceived(Context context, ITMessage message) {
        try {
            WeakHashMap<String,String> params = new WeakHashMap<>();
            // Same payload as a click, including type tap; only the event name pu_push_success
            // tells a delivery apart from a tap.
            params.put("type","tap");
            params.put("value",message.getBody());
            InnoCommon.customEvent("pushbar","pu_push_success", params);
        } catch (Throwable e) {
            LogUtil.d("it_push", "onMessageReceived:" + e.getMessage());
        }
    }

    @Override
    public void onReceiveGuid(Context context, String guid) {
        LogUtil.d("it_push", "UnityPlayerActivity.member_id>>>>>>>>>>>>" + UnityPlayerActivity.member_id);
        // The outcome of the alias call is only logged; a failure is not retried here.
        ITApi.setAlias(context, UnityPlayerActivity.member_id, new RequestCallback() {
            @Override
            public void onSuccess(String msg) {
                LogUtil.d("it_push", ">>>>>>>>>>>>setAlias onSuccess msg:" + msg);
            }

            @Override
            public void onFail(String msg) {
                LogUtil.d("it_push", ">>>>>>>>>>>setAlias onFail msg:" + msg);
            }
        });
    }
}
