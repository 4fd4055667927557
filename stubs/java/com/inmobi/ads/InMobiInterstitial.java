// Stand-in for the InMobi SDK: full-screen interstitial loaded by numeric placement id.
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inmobi.ads.listeners.InterstitialAdEventListener;

public class InMobiInterstitial {
    private final long mPlacementId;
    private InterstitialAdEventListener mListener;
    private boolean mReady;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        mPlacementId = placementId;
        mListener = listener;
    }

    public void setListener(InterstitialAdEventListener listener) {
        mListener = listener;
    }

    // A placement id above 0 is fetched and loaded; any other id fails with NO_FILL.
    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mListener == null) {
                return;
            }
            if (mPlacementId > 0) {
                AdMetaInfo info = new AdMetaInfo();
                mListener.onAdFetchSuccessful(this, info);
                mReady = true;
                mListener.onAdLoadSucceeded(this, info);
            } else {
                mListener.onAdLoadFailed(this, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL));
            }
        });
    }

    public boolean isReady() {
        return mReady;
    }

    public void show() {
        final boolean ready = mReady;
        mReady = false;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            if (mListener == null) {
                return;
            }
            if (!ready) {
                mListener.onAdDisplayFailed(this);
                return;
            }
            mListener.onAdWillDisplay(this);
            mListener.onAdDisplayed(this, new AdMetaInfo());
        });
        if (ready) {
            // Dismissal follows the display at once with no screen shown; the real interstitial
            // stays up until the user closes it.
            handler.post(() -> {
                if (mListener != null) {
                    mListener.onAdDismissed(this);
                }
            });
        }
    }
}
