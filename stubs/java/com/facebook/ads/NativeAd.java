// Stand-in for the Facebook Audience Network SDK: native ad with media.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd extends NativeAdBase {
    public enum AdCreativeType {
        IMAGE,
        CAROUSEL
    }

    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    public AdCreativeType getAdCreativeType() {
        // The stub always returns IMAGE, whereas the SDK reports the type of the creative it
        // served.
        return AdCreativeType.IMAGE;
    }

    public void registerViewForInteraction(View view, MediaView mediaView, MediaView iconView, List<View> clickables) {
        // The media view is dropped here, whereas the SDK renders the ad's media in it.
        registerViewForInteraction(view, iconView, clickables);
    }
}
