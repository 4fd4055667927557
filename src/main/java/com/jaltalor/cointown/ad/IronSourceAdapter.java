/*
 * Requests IronSource mediated interstitials and passes the SDK's global interstitial events on to
 * the caller. The constructor registers one listener with the IronSource SDK. loadInt then records
 * the callback and ad id and starts a load, and each later event goes to whichever callback the
 * most recent loadInt stored. The ad id is not passed to the load itself; it goes to
 * IronSourceIntAd, which uses it as the placement when showing.
 */
package com.jaltalor.cointown.ad;

import android.content.Context;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.zallevia.goldentime.common.utils.LogUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayer;

public class IronSourceAdapter extends MediationAdapter {

    boolean mInitialized = false;

    private AdapterCallback mIntCallback;
    private String mIntAdId;

    public IronSourceAdapter(){
        init();
    }

    /**
     * Registers the listener whenever mInitialized is false; this method does not set the flag
     * itself, and it always returns true.
     */
    private boolean init() {
        if (!mInitialized) {
            LogUtil.d("adlog", "init ironsource mediatioin");
            IronSource.setInterstitialListener(new MyInterstitialListener());
        }
        return  true;
    }

    @Override
    public void loadInt(Context context, String adId,AdapterCallback callback) {
        // Only one request is tracked: a second loadInt before the first finishes replaces the
        // callback and id that both results will report to.
        mIntCallback = callback;
        mIntAdId = adId;
        IronSource.loadInterstitial();
    }

    private class MyInterstitialListener implements InterstitialListener {
        @Override
        public void onInterstitialAdReady() {
            LogUtil.d("adlog","IronSource>>> is int ad available");
            // Readiness is global in mediated mode, so the ad is wrapped with the stored id and
            // isdl set to false.
            mIntCallback.onAdLoaded(new IronSourceIntAd(mIntAdId,false));
        }

        @Override
        public void onInterstitialAdLoadFailed(IronSourceError e) {
            String msg = e.getErrorMessage();
            // Load failures go to crash reporting as a caught exception, while show failures below
            // go to Unity instead.
            CrashReport.postCatchedException(new Throwable("IronSource onInterstitialAdLoadFailed: "+msg));
            mIntCallback.onError(new MyAdError(e.getErrorCode(), msg));
        }

        @Override
        public void onInterstitialAdOpened() {

        }

        @Override
        public void onInterstitialAdClosed() {
            mIntCallback.onAdClosed();
        }

        @Override
        public void onInterstitialAdShowSucceeded() {
            mIntCallback.onAdImpression();
        }

        @Override
        public void onInterstitialAdShowFailed(IronSourceError e) {
            String msg = e.getErrorMessage();
            UnityPlayer.UnitySendMessage("Main Camera","ReportBuglyAdLoadFail","IronSource onInterstitialAdShowFailed: "+msg);
            mIntCallback.onError(new MyAdError(e.getErrorCode(), msg));
        }

        @Override
        public void onInterstitialAdClicked() {
            mIntCallback.onAdClicked();
        }
    }

    private static class AdState {
        public boolean loading;
        public AdapterCallback callback;

        public AdState(boolean loading, AdapterCallback callback) {
            this.loading = loading;
            this.callback = callback;
        }
    }
}
