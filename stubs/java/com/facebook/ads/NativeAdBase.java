// Stand-in for the Facebook Audience Network SDK: common part of native and native banner ads.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class NativeAdBase implements Ad {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private final Map<View, Boolean> clickableViews = new LinkedHashMap<>();
    private NativeAdListener listener;
    private View adView;
    private View.OnAttachStateChangeListener attachListener;
    private boolean loaded;
    private boolean destroyed;
    private boolean impressionLogged;

    public NativeAdBase(Context context, String placementId) {
        this.placementId = placementId;
    }

    public NativeLoadAdConfig buildLoadAdConfig() {
        return new NativeLoadAdConfig();
    }

    public void loadAd(NativeLoadAdConfig config) {
        listener = config.listener;
        final boolean fill = !TextUtils.isEmpty(placementId);
        mainHandler.post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            if (fill) {
                loaded = true;
                listener.onMediaDownloaded(this);
                listener.onAdLoaded(this);
            } else {
                listener.onError(this, AdError.noFill());
            }
        });
    }

    public String getAdvertiserName() {
        // The texts here are built from the placement id, not taken from a served ad, and are null
        // until a load succeeds.
        return loaded ? "Advertiser " + placementId : null;
    }

    public String getAdBodyText() {
        return loaded ? "Ad body for " + placementId : null;
    }

    public String getAdSocialContext() {
        return loaded ? "Liked by fans of " + placementId : null;
    }

    public String getAdCallToAction() {
        return loaded ? "Open " + placementId : null;
    }

    public boolean hasCallToAction() {
        return !TextUtils.isEmpty(getAdCallToAction());
    }

    public String getSponsoredTranslation() {
        return loaded ? "Sponsored" : null;
    }

    public Image getAdCoverImage() {
        // The stub returns a fixed height of 628 rather than the served image's real size.
        return loaded ? new Image(628) : null;
    }

    /**
     * The icon view is left empty, whereas the SDK loads the ad's icon into it.
     */
    public void registerViewForInteraction(View view, MediaView iconView, List<View> clickables) {
        unregisterView();
        for (View v : clickables) {
            if (v == null || clickableViews.containsKey(v)) {
                continue;
            }
            clickableViews.put(v, v.isClickable());
            v.setClickable(true);
            v.setOnClickListener(clicked -> {
                if (listener != null) {
                    listener.onAdClicked(this);
                }
            });
        }
        adView = view;
        attachListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                logImpression();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        };
        view.addOnAttachStateChangeListener(attachListener);
        // Attachment to a window counts as the impression here, with no check of how much of the
        // view is visible.
        if (view.isAttachedToWindow()) {
            logImpression();
        }
    }

    public void unregisterView() {
        for (Map.Entry<View, Boolean> e : clickableViews.entrySet()) {
            e.getKey().setOnClickListener(null);
            e.getKey().setClickable(e.getValue());
        }
        clickableViews.clear();
        if (adView != null) {
            adView.removeOnAttachStateChangeListener(attachListener);
            adView = null;
            attachListener = null;
        }
    }

    // The impression is logged once, when the registered ad view is first on screen.
    private void logImpression() {
        mainHandler.post(() -> {
            if (impressionLogged || destroyed || listener == null) {
                return;
            }
            impressionLogged = true;
            listener.onLoggingImpression(this);
        });
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public boolean isAdInvalidated() {
        return destroyed;
    }

    @Override
    public void destroy() {
        unregisterView();
        destroyed = true;
        loaded = false;
    }

    public static class Image {
        private final int height;

        Image(int height) {
            this.height = height;
        }

        public int getHeight() {
            return height;
        }
    }

    public static class NativeLoadAdConfig {
        private NativeAdListener listener;

        public NativeLoadAdConfig withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public NativeLoadAdConfig build() {
            return this;
        }
    }
}
