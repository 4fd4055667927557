/*
 * Handle for a Unity Ads full-screen placement, keyed only by its placement id. Readiness is asked
 * of UnityAds on each call rather than stored, and there is no view, so setHeight and destroy do
 * nothing.
 */
package com.jaltalor.cointown.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.unity3d.ads.UnityAds;

public class UnityAd implements MyAd {
    private String mAdId;

    public UnityAd(String adId){
        mAdId = adId;
    }

    @Override
    public void show() {
        // Uses the activity held by AdManager.
        show(AdManager.instance().getActivity());
    }

    @Override
    public void show(Activity activity) {
        // Showing a placement that is not ready does nothing and reports nothing.
        if(UnityAds.isReady(mAdId)){
            UnityAds.show(activity, mAdId);
        }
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
        return "unity";
    }

    @Override
    public boolean isInvalidated() {
        return !UnityAds.isReady(mAdId);
    }

    @Override
    public String getAdID() {
        return mAdId;
    }

    @Override
    public void setHeight(int height) {

    }
}
