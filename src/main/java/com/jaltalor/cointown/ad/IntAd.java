/*
 * Base for interstitial wrappers: show() only marks the ad shown, and isInvalidated returns that
 * flag, so a shown ad reports itself invalid. The view, height and destroy calls do nothing, and
 * subclasses supply the platform and id.
 */
package com.jaltalor.cointown.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class IntAd implements MyAd {
    boolean mShown=false;

    @Override
    public String getPlatform() {
        return "";
    }

    @Override
    public String getAdID() {
        return null;
    }

    @Override
    public void setHeight(int h) {

    }

    @Override
    public View getAdView() {
        return null;
    }

    @Override
    public void show() {
        mShown=true;
    }

    @Override
    public void show(Activity activity) {
        show();
    }

    @Override
    public void destroy() {

    }

    @Override
    public void destroy(Context context) {

    }

    @Override
    public boolean isInvalidated() {
        return mShown;
    }
}
