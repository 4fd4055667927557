/*
 * Loads AppLovin MAX interstitials and passes MAX listener events on to the mediation callback.
 * loadInt creates the ad on AdManager's current activity, ignoring the given context. It attaches
 * a MyMaxAdListener subclass whose onAdLoaded wraps the ad as MaxIntAd. MyMaxAdListener also
 * implements the rewarded callbacks, mapping completion and reward to onAdCompleted and
 * onAdRewarded. It turns MAX error codes into MyAdError with a readable message.
 */
package com.jaltalor.cointown.ad;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.zallevia.goldentime.common.utils.LogUtil;
import com.unity3d.player.UnityPlayer;

public class MaxAdapter extends MediationAdapter {

    public static final String TAG = "adlog";

    /**
     * Maps the few known MAX codes to text and falls back to the number: 204 gives "no fill", and
     * 500 gives "error code:500".
     */
    private static String errCode2String(int errorCode) {
        switch (errorCode) {
            case -1:
                return "invalid zone";
            case 204:
                return "no fill";
            case -300:
                return "no ad preloaded";
            case -102:
                return "fetch timeout";
            default:
                return "error code:"+errorCode;
        }
    }

    @Override
    public void loadInt(Context context, String adId, final AdapterCallback callback) {

        MaxInterstitialAd interstitialAd;
        interstitialAd = new MaxInterstitialAd(adId, AdManager.instance().getActivity());
        // The anonymous subclass replaces the base onAdLoaded without calling it, so the base's
        // log line is not written for these loads.
        interstitialAd.setListener(new MyMaxAdListener(callback){
            @Override
            public void onAdLoaded(MaxAd ad) {
                mCallback.onAdLoaded(new MaxIntAd(interstitialAd, adId));
            }
        });

        LogUtil.d(TAG, "max adId "+adId);
        interstitialAd.loadAd();
    }

    public static class MyMaxAdListener implements MaxAdListener,MaxRewardedAdListener{

        AdapterCallback mCallback;

        public MyMaxAdListener(AdapterCallback callback) {
            mCallback = callback;
        }


        @Override
        public void onRewardedVideoCompleted(MaxAd ad) {
            mCallback.onAdCompleted();
        }

        @Override
        public void onRewardedVideoStarted(MaxAd ad) {

        }

        @Override
        public void onUserRewarded(MaxAd ad, MaxReward reward) {
            mCallback.onAdRewarded();
        }

        @Override
        public void onAdLoaded(MaxAd ad) {
            LogUtil.d(TAG,"max ad data=onAdLoaded"+ad.getAdUnitId());
            // the subclass created in loadInt reports the loaded ad to mCallback
        }

        @Override
        public void onAdLoadFailed(String adUnitId, int errorCode) {

            LogUtil.d(TAG,"max ad data=onAdLoadFailed"+errorCode);
            // The raw MAX code is kept as errCode, so it can equal the small codes of the
            // predefined MyAdError values.
            mCallback.onError(new MyAdError(errorCode,errCode2String(errorCode)));

            UnityPlayer.UnitySendMessage("Main Camera","ReportBuglyAdLoadFail","max ad failed:"+errCode2String(errorCode));
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            mCallback.onAdImpression();
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            mCallback.onAdClosed();
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            mCallback.onAdClicked();
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, int errorCode) {
            // Display failures reach the same onError as load failures, but are not reported to
            // Unity.
            mCallback.onError(new MyAdError(errorCode,errCode2String(errorCode)));
        }
    }
}
