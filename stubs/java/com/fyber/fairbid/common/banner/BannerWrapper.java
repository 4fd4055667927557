// Stand-in for FairBid's BannerWrapper: a plug-in's banner view as FairBid sees it.
package com.fyber.fairbid.common.banner;

import android.view.View;

public interface BannerWrapper {
    boolean destroyBanner(boolean forceDestroy);

    View getRealBannerView();

    boolean canRefresh();

    int getAdHeight();

    int getAdWidth();

    void setSizeChangeListener(OnSizeChangeListener listener);

    boolean isUsingFullWidth();

    interface OnSizeChangeListener {
    }
}
