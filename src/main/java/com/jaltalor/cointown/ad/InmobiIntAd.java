/*
 * Wraps a loaded InMobi interstitial for showing. show marks it shown, which makes the inherited
 * isInvalidated return true, and then displays it; show(Activity) ignores its activity.
 */
package com.jaltalor.cointown.ad;

import android.app.Activity;

import com.inmobi.ads.InMobiInterstitial;

public class InmobiIntAd extends IntAd {

    private String mAdId;
    private InMobiInterstitial interstitialAd;

    public InmobiIntAd(String adId, InMobiInterstitial ad) {
        this.mAdId = adId;
        this.interstitialAd = ad;
    }

    @Override
    public void show() {
        mShown = true;
        interstitialAd.show();
    }

    @Override
    public void show(Activity activity) {
        show();
    }

    @Override
    public String getPlatform() {
        return "inmob";
    }

    @Override
    public String getAdID() {
        return mAdId;
    }
}
