/*
 * Base listener whose event methods do nothing, so subclasses override only the events they need.
 * Each event names the configured ad unit, and onAdLoaded also says whether the ad came from
 * cache.
 */
package com.jaltalor.cointown.ad;

import com.zallevia.goldentime.common.bean.AdConfigBean;

public class MyAdListener {
    public void onAdRequested(AdConfigBean.AdConfig.AdUnit unit) {
    }

    public void onAdLoaded(MyAd ad, AdConfigBean.AdConfig.AdUnit unit, boolean cached) {
    }

    public void onAdClosed(AdConfigBean.AdConfig.AdUnit unit) {
    }

    public void onAdImpression(AdConfigBean.AdConfig.AdUnit unit) {
    }

    public void onAdClicked(AdConfigBean.AdConfig.AdUnit unit) {
    }

    public void onAdCompleted(AdConfigBean.AdConfig.AdUnit unit) {
    }

    public void onAdRewarded(AdConfigBean.AdConfig.AdUnit unit) {
    }


    public void onError(MyAdError error, AdConfigBean.AdConfig.AdUnit unit) {
    }
}
