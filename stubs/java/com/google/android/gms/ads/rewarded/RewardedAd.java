// Stand-in for Google Mobile Ads' RewardedAd: loads by ad unit id, shown once from an activity.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedAd {
    // Show error code for a show without a foreground activity.
    private static final int ERROR_APP_NOT_FOREGROUND = 3;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        loaded = false;
        mainHandler.post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                callback.onRewardedAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            } else {
                loaded = true;
                callback.onRewardedAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity, RewardedAdCallback callback) {
        if (activity == null) {
            mainHandler.post(() -> callback.onRewardedAdFailedToShow(ERROR_APP_NOT_FOREGROUND));
            return;
        }
        loaded = false;
        mainHandler.post(callback::onRewardedAdOpened);
        // The reward is granted and the ad closed right after opening, with no video played; the
        // real ad grants it only after the user watches.
        mainHandler.post(() -> {
            callback.onUserEarnedReward(new RewardItem() { });
            callback.onRewardedAdClosed();
        });
    }
}
