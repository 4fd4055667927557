/*
 * Wraps a FairBid interstitial placement as an IntAd. show displays the ad only when Interstitial
 * reports the placement available, yet sets mShown either way. isInvalidated is then true once the
 * ad has been shown or whenever the placement is unavailable.
 */
package com.jaltalor.cointown.ad;

import android.app.Activity;

import com.fyber.fairbid.ads.Interstitial;

public class FyberIntAd extends IntAd {
    private String mPlacementId;
    public FyberIntAd(String placementId) {
        mPlacementId = placementId;
    }

    @Override
    public void show(Activity activity) {
        if (Interstitial.isAvailable(mPlacementId)) {
            AdLog.d("show fyber int ad successfully");
            Interstitial.show(mPlacementId,activity);
        }
        mShown = true;
    }

    @Override
    public boolean isInvalidated() {
        return mShown || !Interstitial.isAvailable(mPlacementId);
    }

    @Override
    public String getAdID() {
        return "";
    }

    @Override
    public void destroy() {

    }

    @Override
    public String getPlatform() {
        return "fyber";
    }
}
