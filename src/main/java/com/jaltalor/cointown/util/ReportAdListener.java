/*
 * Reports each ad lifecycle event for one placement through ReportUtily, naming it
 * "ga_ad_<stage>_<placement>", and drives reloads through an optional retry action. Failed loads
 * retry only while preload is set, up to TRY_LOAD_AD_MAX_COUNT times in a row. A successful load
 * resets the count. A close with reloadOnClose set turns preload on and runs the action to fetch
 * the next ad.
 */
package com.jaltalor.cointown.util;

import com.jaltalor.cointown.ReportUtily;
import com.jaltalor.cointown.ad.MyAd;
import com.jaltalor.cointown.ad.MyAdError;
import com.jaltalor.cointown.ad.MyAdListener;
import com.zallevia.goldentime.common.bean.AdConfigBean;

public class ReportAdListener extends MyAdListener {

    /**
     * With 3, errors one to three each run the retry action and raise the count to 3. The fourth
     * error resets the count to 0 without retrying, so the next error starts a new round.
     */
    private static final int TRY_LOAD_AD_MAX_COUNT = 3;


    private String placement;
    /**
     * When false, errors are only reported and never trigger the retry action.
     */
    private boolean preload;

    private int mTryAdCount = 0;
    private boolean reloadOnClose = true;

    private Runnable onRetryAction;

    public ReportAdListener(String placement, boolean preload) {
        this.placement = placement;
        this.preload = preload;
    }

    public void setReloadOnClose(boolean reloadOnClose) {
        this.reloadOnClose = reloadOnClose;
    }

    public String getPlacement() {
        return placement;
    }

    public void setOnRetryAction(Runnable onRetryAction) {
        this.onRetryAction = onRetryAction;
    }


    @Override
    public void onAdRequested(AdConfigBean.AdConfig.AdUnit adUnit) {
        // For placement "home" the event is "ga_ad_request_home"; the other callbacks differ only
        // in the stage word.
        ReportUtily.sendAdEvent("", "ga_ad_request_" + placement,
                adUnit.platform, adUnit.ad_id, adUnit.type);
    }

    @Override
    public void onError(MyAdError error, AdConfigBean.AdConfig.AdUnit adUnit) {
        ReportUtily.sendAdEventError("",
                "ga_ad_fail_" + placement,
                adUnit.platform, adUnit.ad_id,
                error.errCode, error.message,
                adUnit.type);

        if (preload) {
            if (mTryAdCount < TRY_LOAD_AD_MAX_COUNT) {
                mTryAdCount++;
                if (onRetryAction != null) {
                    onRetryAction.run();
                }
            } else {
                mTryAdCount = 0;
            }
        }

    }

    @Override
    public void onAdLoaded(MyAd ad, AdConfigBean.AdConfig.AdUnit adUnit, boolean cache) {
        // adUnit can be null on this path; the reported type then falls back to "int".
        ReportUtily.sendAdEvent("",
                "ga_ad_fill_" + placement,
                ad.getPlatform(), ad.getAdID(), cache, adUnit != null ? adUnit.type : "int");
        mTryAdCount = 0;
    }

    @Override
    public void onAdClicked(AdConfigBean.AdConfig.AdUnit adUnit) {
        ReportUtily.sendAdEvent("", "ga_ad_click_" + placement,
                adUnit.platform, adUnit.ad_id, adUnit.type);
    }

    @Override
    public void onAdImpression(AdConfigBean.AdConfig.AdUnit adUnit) {
        ReportUtily.sendAdEvent("", "ga_ad_impression_" + placement,
                adUnit.platform, adUnit.ad_id, adUnit.type);
    }

    @Override
    public void onAdClosed(AdConfigBean.AdConfig.AdUnit adUnit) {
        ReportUtily.sendAdEvent("", "ga_ad_close_" + placement,
                adUnit.platform, adUnit.ad_id, adUnit.type);

        if (reloadOnClose) {
            if (onRetryAction != null) {
                // Turning preload on lets failures of this reload use the retry rounds; with no
                // action set, nothing changes.
                preload = true;
                onRetryAction.run();
            }
        }
    }

    @Override
    public void onAdCompleted(AdConfigBean.AdConfig.AdUnit adUnit) {
        ReportUtily.sendAdEvent("", "ga_ad_playvideofinished_" + placement,
                adUnit.platform, adUnit.ad_id, adUnit.type);
    }

    @Override
    public void onAdRewarded(AdConfigBean.AdConfig.AdUnit adUnit) {
        ReportUtily.sendAdEvent("", "ga_ad_reward_" + placement,
                adUnit.platform, adUnit.ad_id, adUnit.type);
    }

}
