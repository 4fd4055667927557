/*
 * Wraps a ready IronSource interstitial in mediated or demand-only mode, chosen by isdl, and shows
 * it through the matching SDK calls.
 */
package com.jaltalor.cointown.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.ironsource.mediationsdk.IronSource;

public class IronSourceIntAd implements MyAd {
    private boolean mShown=false;
    private String mPlacementId;
    private boolean mIsdl;

    public IronSourceIntAd(String placementId,boolean isdl){
        mPlacementId = placementId;
        mIsdl = isdl;
    }

    @Override
    public void show() {
        show(AdManager.instance().getActivity());
    }

    /**
     * The activity is not used. The ad is shown, and marked shown, only if the SDK reports it
     * ready, so a show while it is not ready leaves it valid.
     */
    @Override
    public void show(Activity activity) {
        if(mIsdl){
            if (IronSource.isISDemandOnlyInterstitialReady(mPlacementId)) {
                IronSource.showISDemandOnlyInterstitial(mPlacementId);
                mShown=true;
            }
        }else {
            if(IronSource.isInterstitialReady()){
                IronSource.showInterstitial(mPlacementId);
                mShown=true;
            }
        }
    }

    @Override
    public void setHeight(int h) {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void destroy(Context context) {

    }

    @Override
    public View getAdView() {
        return null;
    }

    @Override
    public String getPlatform() {
        if(mIsdl){
            return "isdl";
        }
        return "ironsource";
    }

    @Override
    public String getAdID() {
        return mPlacementId;
    }

    /**
     * The ad is invalid once shown or once the SDK stops reporting it ready; in mediated mode that
     * readiness is global, not per placement.
     */
    @Override
    public boolean isInvalidated() {
        if(mIsdl){
            return mShown || !IronSource.isISDemandOnlyInterstitialReady(mPlacementId);
        }

        return mShown || !IronSource.isInterstitialReady();
    }
}
