// Stand-in for the Facebook Audience Network SDK: full-screen interstitial.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class InterstitialAd implements Ad {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;
    private boolean shown;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public LoadConfig buildLoadAdConfig() {
        return new LoadConfig();
    }

    public void loadAd(LoadConfig config) {
        listener = config.listener;
        // A non-empty placement id always fills here, with no network request.
        final boolean fill = !TextUtils.isEmpty(placementId);
        mainHandler.post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            if (fill) {
                loaded = true;
                listener.onAdLoaded(this);
            } else {
                listener.onError(this, AdError.noFill());
            }
        });
    }


    public boolean show() {
        if (!loaded || destroyed) {
            return false;
        }
        loaded = false;
        shown = true;
        final InterstitialAdListener l = listener;
        // Nothing is shown: the displayed, impression and dismissed callbacks are posted back to
        // back, whereas the SDK opens a full-screen ad and reports dismissal when the user closes
        // it.
        mainHandler.post(() -> {
            l.onInterstitialDisplayed(this);
            l.onLoggingImpression(this);
        });
        mainHandler.post(() -> l.onInterstitialDismissed(this));
        return true;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public boolean isAdInvalidated() {
        return shown || destroyed;
    }

    @Override
    public void destroy() {
        destroyed = true;
        loaded = false;
    }

    public static class LoadConfig {
        private InterstitialAdListener listener;

        public LoadConfig withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadConfig build() {
            return this;
        }
    }
}
