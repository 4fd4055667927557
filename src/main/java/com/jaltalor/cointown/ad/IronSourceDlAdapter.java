/*
 * Requests IronSource demand-only interstitials by instance id and passes the SDK's demand-only
 * events to one stored callback. The constructor registers the listener with the SDK. Each loadInt
 * overwrites mCallback before starting the load, so events from any instance reach the latest
 * caller. Ready ads are wrapped as IronSourceIntAd with isdl set to true, which makes showing and
 * readiness checks use the demand-only API.
 */
package com.jaltalor.cointown.ad;

import android.content.Context;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.zallevia.goldentime.common.utils.LogUtil;
import com.unity3d.player.UnityPlayer;

public class IronSourceDlAdapter extends MediationAdapter {

    boolean mInitialized = false;

    protected AdapterCallback mCallback;

    public IronSourceDlAdapter(){
        init();
    }

    /**
     * Registers the listener on each call while mInitialized is false; the flag is not set here,
     * and the result is always true.
     */
    private boolean init() {
        if (!mInitialized) {
            LogUtil.d("adlog", "IronSourceDl>>> init ironsource demand only");
            IronSource.setISDemandOnlyInterstitialListener(new MyInterstitialListener());
        }
        return  true;
    }

    @Override
    public void loadInt(Context context, String adId,AdapterCallback callback) {
        LogUtil.d("adlog","IronSourceDl loadInt adId>>> "+adId);
        mCallback = callback;
        IronSource.loadISDemandOnlyInterstitial(adId);
    }


    private class MyInterstitialListener implements ISDemandOnlyInterstitialListener {
        @Override
        public void onInterstitialAdReady(String instanceId) {
            LogUtil.d("adlog","IronSourceDl>>> is int ad available instanceId>>>"+instanceId);
            // The ad is built from the instance id the SDK reports, not from the id given to
            // loadInt.
            mCallback.onAdLoaded(new IronSourceIntAd(instanceId,true));
        }

        @Override
        public void onInterstitialAdLoadFailed(String instanceId, IronSourceError e) {
            // The prefixed message goes both to Unity and into the error given to the callback.
            String msg = "IronSourceDl onInterstitialAdLoadFailed: " + e.getErrorMessage();
            UnityPlayer.UnitySendMessage("Main Camera","ReportBuglyAdLoadFail",msg);
            mCallback.onError(new MyAdError(e.getErrorCode(), msg));
        }

        @Override
        public void onInterstitialAdOpened(String instanceId) {
            // Opening the ad counts as its impression in this mode.
            mCallback.onAdImpression();
        }

        @Override
        public void onInterstitialAdClosed(String instanceId) {
            mCallback.onAdClosed();
        }

        @Override
        public void onInterstitialAdShowFailed(String instanceId, IronSourceError e) {
            String msg = e.getErrorMessage();
            UnityPlayer.UnitySendMessage("Main Camera","ReportBuglyAdLoadFail","IronSourceDl onInterstitialAdShowFailed: "+msg);
            mCallback.onError(new MyAdError(e.getErrorCode(), msg));
        }

        @Override
        public void onInterstitialAdClicked(String instanceId) {
            mCallback.onAdClicked();
        }
    }


}
