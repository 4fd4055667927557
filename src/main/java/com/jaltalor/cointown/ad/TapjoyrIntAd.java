/*
 * Interstitial backed by a Tapjoy placement that counts as used after a single show call.
 */
package com.jaltalor.cointown.ad;

import android.app.Activity;

import com.tapjoy.TJPlacement;

public class TapjoyrIntAd extends IntAd {
    private String mPlacementId;
    private TJPlacement tjPlacement;

    public TapjoyrIntAd(String placementId, TJPlacement tjPlacement){
        mPlacementId = placementId;
        this.tjPlacement = tjPlacement;
    }

    @Override
    public void show(Activity activity) {
        // If the content isn't ready, nothing is displayed, yet the ad is still marked shown, so
        // isInvalidated returns true after any show call.
        if(tjPlacement.isContentReady()){
            tjPlacement.showContent();
        }
        mShown = true;
    }

    @Override
    public boolean isInvalidated() {
        return mShown;
    }

    @Override
    public String getAdID() {
        return mPlacementId;
    }

    @Override
    public void destroy() {

    }

    @Override
    public String getPlatform() {
        return "tapjoy";
    }
}
