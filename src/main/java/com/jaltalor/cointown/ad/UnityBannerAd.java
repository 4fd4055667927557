/*
 * Banner result that wraps the view and placement id from a Unity banner load; it has nothing to
 * show or resize and never reports itself invalid.
 */
package com.jaltalor.cointown.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.unity3d.services.banners.UnityBanners;

public class UnityBannerAd implements MyAd {

    private String mAdId;
    private View mAdView;

    public UnityBannerAd(String adId, View view){
        mAdId = adId;
        mAdView = view;
    }

    @Override
    public void show() {

    }

    @Override
    public void show(Activity activity) {

    }

    @Override
    public void destroy() {
        // Clears the single global UnityBanners listener, so events from any banner, not only this
        // one, stop reaching the load callback. The view itself is not removed here.
        UnityBanners.setBannerListener(null);
    }

    @Override
    public void destroy(Context context) {
        destroy();
    }

    @Override
    public View getAdView() {
        return mAdView;
    }

    @Override
    public String getAdID() {
        return mAdId;
    }

    @Override
    public String getPlatform() {
        return "unity";
    }

    @Override
    public boolean isInvalidated() {
        return false;
    }

    @Override
    public void setHeight(int height) {

    }
}
