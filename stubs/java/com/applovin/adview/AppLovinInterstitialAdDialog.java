// Stand-in for the AppLovin SDK: shows a loaded ad and reports display, playback and hide.
package com.applovin.adview;

import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

public class AppLovinInterstitialAdDialog {
    private AppLovinAdClickListener mClickListener;
    private AppLovinAdDisplayListener mDisplayListener;
    private AppLovinAdVideoPlaybackListener mPlaybackListener;

    AppLovinInterstitialAdDialog() {
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        mClickListener = listener;
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        mDisplayListener = listener;
    }

    public void setAdVideoPlaybackListener(AppLovinAdVideoPlaybackListener listener) {
        mPlaybackListener = listener;
    }

    /**
     * Renders nothing: one post reports displayed and playback began, the next reports playback
     * ended at 100% fully watched and hidden, while AppLovin shows the ad itself.
     */
    public void showAndRender(final AppLovinAd ad) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            if (mDisplayListener != null) {
                mDisplayListener.adDisplayed(ad);
            }
            if (mPlaybackListener != null) {
                mPlaybackListener.videoPlaybackBegan(ad);
            }
        });
        handler.post(() -> {
            if (mPlaybackListener != null) {
                mPlaybackListener.videoPlaybackEnded(ad, 100.0, true);
            }
            if (mDisplayListener != null) {
                mDisplayListener.adHidden(ad);
            }
        });
    }
}
