/*
 * Holds a banner view and its ad id as a MyAd tagged "fyber": both destroy variants pass the
 * stored id to Banner.destroy, show and setHeight do nothing, and isInvalidated always returns
 * false.
 */
package com.jaltalor.cointown.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.fyber.fairbid.ads.Banner;

public class FyberBanner implements MyAd {
    private String mAdId;
    private View mView;
    public FyberBanner(String adId, View view) {
        mAdId = adId;
        mView = view;
    }
    @Override
    public void show() {

    }

    @Override
    public void show(Activity activity) {

    }

    @Override
    public View getAdView() {
        return mView;
    }

    @Override
    public void destroy() {
        Banner.destroy(mAdId);
    }

    @Override
    public void destroy(Context context) {
        Banner.destroy(mAdId);
    }

    @Override
    public String getAdID() {
        return mAdId;
    }

    @Override
    public void setHeight(int height) {

    }

    @Override
    public String getPlatform() {
        return "fyber";
    }

    @Override
    public boolean isInvalidated() {
        return false;
    }
}
