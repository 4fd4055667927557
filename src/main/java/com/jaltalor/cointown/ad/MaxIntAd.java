/*
 * Wraps a loaded MAX interstitial. show(Activity) marks it shown before checking readiness, so
 * even a show that displays nothing makes it invalid. It is invalid once shown or no longer ready,
 * and the inherited no-argument show() only sets the flag.
 */
package com.jaltalor.cointown.ad;

import android.app.Activity;

import com.applovin.mediation.ads.MaxInterstitialAd;

public class MaxIntAd extends IntAd {

    private MaxInterstitialAd mAd;
    private String mAdId;

    public MaxIntAd(MaxInterstitialAd ad, String adId) {
        mAdId = adId;
        mAd = ad;
    }

    @Override
    public void show(Activity activity) {
        mShown=true;
        if(mAd.isReady()){
            mAd.showAd();
        }
    }

    @Override
    public String getPlatform() {
        return "max";
    }

    @Override
    public String getAdID() {
        return mAdId;
    }

    @Override
    public boolean isInvalidated() {
        return mShown || !mAd.isReady();
    }
}
