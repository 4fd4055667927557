/*
 * Interstitial handle that holds only a Chartboost location and leaves the rest to the SDK's
 * static cache. show displays the cached interstitial if there is one, and isInvalidated is true
 * whenever none is cached. destroy and setHeight do nothing.
 */
package com.jaltalor.cointown.ad;

import android.app.Activity;
import android.content.Context;

import com.chartboost.sdk.Chartboost;

public class ChartboostIntAd extends IntAd {
    private String mAdId;

    public ChartboostIntAd(String adId) {
        mAdId = adId;
    }

    @Override
    public void show() {
        // With nothing cached, show silently does nothing: no ad is displayed and no error is
        // reported.
        if (Chartboost.hasInterstitial(mAdId)) {
            Chartboost.showInterstitial(mAdId);
        }
    }

    @Override
    public void show(Activity activity) {
        // The activity is ignored because Chartboost shows the interstitial by location alone.
        show();
    }

    @Override
    public boolean isInvalidated() {
        return !Chartboost.hasInterstitial(mAdId);
    }

    @Override
    public void destroy() {
    }

    @Override
    public void destroy(Context ctx) {
    }

    @Override
    public String getAdID() {
        return mAdId;
    }

    @Override
    public String getPlatform() {
        return "chartboost";
    }

    @Override
    public void setHeight(int h) {

    }
}
