// Stand-in for Unity Ads banners: where the banner sits in its container.
package com.unity3d.services.banners.view;

import android.view.Gravity;

public enum BannerPosition {
    BOTTOM_CENTER(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

    public final int gravity;

    BannerPosition(int gravity) {
        this.gravity = gravity;
    }
}
