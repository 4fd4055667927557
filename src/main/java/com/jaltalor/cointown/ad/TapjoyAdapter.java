/*
 * Loads Tapjoy interstitials and relays placement events to an AdapterCallback. loadInt builds a
 * placement whose listener turns content-ready into a loaded TapjoyrIntAd. Content show, dismiss
 * and click become impression, close and click calls on the same callback. Request failures are
 * reported as no fill and are also sent as a message to the Unity scene.
 */
package com.jaltalor.cointown.ad;

import android.content.Context;

import com.zallevia.goldentime.common.utils.LogUtil;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;
import com.unity3d.player.UnityPlayer;

public class TapjoyAdapter extends MediationAdapter {

    /**
     * Shared event forwarding for placements; loadInt subclasses it to supply the loaded result,
     * because only that call knows the ad id.
     */
    static private class TapjoyTJPlacementListener implements TJPlacementListener{

        protected AdapterCallback mCallback;

        public TapjoyTJPlacementListener(AdapterCallback callback){
            mCallback = callback;
        }

        /**
         * A successful request does not yet count as a load; the load is reported from
         * onContentReady once content is available.
         */
        @Override
        public void onRequestSuccess(TJPlacement tjPlacement) {

        }

        @Override
        public void onRequestFailure(TJPlacement tjPlacement, TJError tjError) {
            // Every request failure is reported as no fill, whatever the Tapjoy error was.
            mCallback.onError(MyAdError.Error_NoFill);
            LogUtil.d("adlog", "tapjoy onRequestFailure tjError.message>>>" + tjError.message);
            // 上报adLoadFail
            UnityPlayer.UnitySendMessage("Main Camera", "ReportBuglyAdLoadFail", "Tapjoy onRequestFailure: " + tjError.message);
        }

        @Override
        public void onContentReady(TJPlacement tjPlacement) {
            LogUtil.d("adlog", "tapjoy onContentReady tjPlacement.isContentReady()>>>" + tjPlacement.isContentReady()  );
        }

        @Override
        public void onContentShow(TJPlacement tjPlacement) {
            mCallback.onAdImpression();
        }

        @Override
        public void onContentDismiss(TJPlacement tjPlacement) {
            mCallback.onAdClosed();
        }

        /**
         * Purchase and reward requests from placements are ignored.
         */
        @Override
        public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s) {

        }

        @Override
        public void onRewardRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s, int i) {

        }

        @Override
        public void onClick(TJPlacement tjPlacement) {
            mCallback.onAdClicked();
        }
    }

    @Override
    public void loadInt(Context context, final String adId, final AdapterCallback callback) {

        // The anonymous subclass calls super first so that the ready state is logged, then wraps
        // this placement for the caller. The placement is created even when Tapjoy is not
        // connected.
        TJPlacement placement = Tapjoy.getPlacement(adId, new TapjoyTJPlacementListener(callback) {
            @Override
            public void onContentReady(TJPlacement placement) {
                super.onContentReady(placement);
                callback.onAdLoaded(new TapjoyrIntAd(adId, placement));
            }
        });

        // If Tapjoy is not connected, no content is requested and the load fails as not initialized.
        if (Tapjoy.isConnected()) {
            placement.requestContent();
        } else {
            callback.onError(MyAdError.Error_NotInitialized);
        }
    }

}
