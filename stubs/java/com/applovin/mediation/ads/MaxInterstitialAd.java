// Stand-in for AppLovin MAX: interstitial by ad unit id, events posted on the main looper.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd {
    private static final int INVALID_AD_UNIT = -1;
    private static final int NO_AD_PRELOADED = -300;

    private final String mAdUnitId;
    private final MaxAd mAd;
    private MaxAdListener mListener;
    private boolean mReady;

    public MaxInterstitialAd(final String adUnitId, Activity activity) {
        mAdUnitId = adUnitId;
        mAd = () -> adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        mListener = listener;
    }

    // A non-empty ad unit id fills; an empty one fails with INVALID_AD_UNIT.
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mAdUnitId != null && !mAdUnitId.isEmpty()) {
                mReady = true;
                if (mListener != null) {
                    mListener.onAdLoaded(mAd);
                }
            } else if (mListener != null) {
                mListener.onAdLoadFailed(mAdUnitId, INVALID_AD_UNIT);
            }
        });
    }

    public boolean isReady() {
        return mReady;
    }

    /**
     * Shows nothing: a ready ad is reported displayed and then hidden in the next post with no
     * user action, while MAX reports hidden when the user closes the ad.
     */
    public void showAd() {
        final boolean ready = mReady;
        mReady = false;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            if (mListener == null) {
                return;
            }
            if (ready) {
                mListener.onAdDisplayed(mAd);
            } else {
                mListener.onAdDisplayFailed(mAd, NO_AD_PRELOADED);
            }
        });
        if (ready) {
            handler.post(() -> {
                if (mListener != null) {
                    mListener.onAdHidden(mAd);
                }
            });
        }
    }
}
