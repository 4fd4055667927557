/*
 * Rewarded-video counterpart of ChartboostIntAd that implements MyAd directly. It keeps only the
 * location, shows the SDK's cached rewarded video if one exists, and counts as invalid whenever
 * the SDK has none cached. Reward and close events arrive through ChartboostAdapter's delegate,
 * not through this object.
 */
package com.jaltalor.cointown.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.chartboost.sdk.Chartboost;

public class ChartboostRewardAd implements MyAd {
    private String mAdId;

    public ChartboostRewardAd(String adId) {
        mAdId = adId;
    }

    @Override
    public void show() {
        if (Chartboost.hasRewardedVideo(mAdId)) {
            Chartboost.showRewardedVideo(mAdId);
        }
    }

    @Override
    public void show(Activity activity) {
        show();
    }

    @Override
    public boolean isInvalidated() {
        // Validity follows the SDK cache, so the same wrapper becomes valid again if the location
        // is re-cached.
        return !Chartboost.hasRewardedVideo(mAdId);
    }

    @Override
    public String getAdID() {
        return mAdId;
    }

    @Override
    public void destroy() {
    }

    @Override
    public void destroy(Context ctx) {
    }

    @Override
    public View getAdView() {
        // A full-screen format with no embeddable view, so callers receive null here.
        return null;
    }

    @Override
    public String getPlatform() {
        return "chartboost";
    }

    @Override
    public void setHeight(int h) {

    }
}
