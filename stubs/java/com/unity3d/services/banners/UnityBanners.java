// Stand-in for Unity Ads banners: one current banner, events go to the one static listener.
package com.unity3d.services.banners;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.unity3d.services.banners.view.BannerPosition;

public final class UnityBanners {
    private static IUnityBannerListener listener;
    private static BannerPosition position;
    private static BannerView banner;

    private UnityBanners() {
    }

    public static void setBannerListener(IUnityBannerListener bannerListener) {
        listener = bannerListener;
    }

    public static void setBannerPosition(BannerPosition bannerPosition) {
        position = bannerPosition;
        if (banner != null) {
            banner.applyPosition();
        }
    }

    public static void loadBanner(final Activity activity, final String placementId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (placementId == null || placementId.isEmpty()) {
                if (listener != null) {
                    listener.onUnityBannerError("no fill: empty placement id");
                }
                return;
            }
            // The banner is a local view with a text label, made without checking that UnityAds
            // was initialized, whereas the real SDK loads a served ad.
            banner = new BannerView(activity, placementId);
            banner.applyPosition();
            if (listener != null) {
                listener.onUnityBannerLoaded(placementId, banner);
            }
        });
    }

    /** Drops the current banner: its view no longer reports events. */
    public static void destroy() {
        if (banner == null) {
            return;
        }
        String placementId = banner.placementId;
        banner = null;
        if (listener != null) {
            listener.onUnityBannerUnloaded(placementId);
        }
    }

    private static final class BannerView extends FrameLayout {
        final String placementId;

        BannerView(Context context, String placementId) {
            super(context);
            this.placementId = placementId;
            TextView text = new TextView(context);
            text.setText("Unity banner " + placementId);
            addView(text);
            setOnClickListener(v -> {
                if (banner == this && listener != null) {
                    listener.onUnityBannerClick(placementId);
                }
            });
        }

        void applyPosition() {
            if (position != null) {
                setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, position.gravity));
            }
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            if (banner == this && listener != null) {
                listener.onUnityBannerShow(placementId);
            }
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            if (banner == this && listener != null) {
                listener.onUnityBannerHide(placementId);
            }
        }
    }
}
