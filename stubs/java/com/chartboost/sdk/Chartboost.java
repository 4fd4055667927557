// Stand-in for the Chartboost SDK: caches and shows interstitials and rewarded videos per location.
package com.chartboost.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

public final class Chartboost {
    private static final int REWARD_AMOUNT = 1;
    private static final ChartboostDelegate NO_DELEGATE = new ChartboostDelegate() {
    };

    private static final Set<String> interstitials = new HashSet<>();
    private static final Set<String> rewardedVideos = new HashSet<>();
    private static ChartboostDelegate delegate = NO_DELEGATE;
    private static boolean started;

    private Chartboost() {
    }

    public static void startWithAppId(Context context, String appId, String appSignature) {
        started = appId != null && !appId.isEmpty() && appSignature != null && !appSignature.isEmpty();
        if (started) {
            post(() -> delegate.didInitialize());
        }
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate != null ? chartboostDelegate : NO_DELEGATE;
    }

    public static boolean hasInterstitial(String location) {
        return interstitials.contains(location);
    }

    public static void cacheInterstitial(final String location) {
        post(() -> {
            if (!delegate.shouldRequestInterstitial(location)) {
                return;
            }
            CBError.CBImpressionError error = requestError(location);
            if (error != null) {
                delegate.didFailToLoadInterstitial(location, error);
                return;
            }
            interstitials.add(location);
            delegate.didCacheInterstitial(location);
        });
    }

    /**
     * Shows nothing: after display, close and dismiss follow in the next post with no user action,
     * while Chartboost sends them when the user closes the ad.
     */
    public static void showInterstitial(final String location) {
        if (!interstitials.remove(location)) {
            return;
        }
        post(() -> {
            if (!delegate.shouldDisplayInterstitial(location)) {
                interstitials.add(location);
                return;
            }
            delegate.willDisplayInterstitial(location);
            delegate.didDisplayInterstitial(location);
            post(() -> {
                delegate.didCloseInterstitial(location);
                delegate.didDismissInterstitial(location);
            });
        });
    }

    public static boolean hasRewardedVideo(String location) {
        return rewardedVideos.contains(location);
    }

    public static void cacheRewardedVideo(final String location) {
        post(() -> {
            CBError.CBImpressionError error = requestError(location);
            if (error != null) {
                delegate.didFailToLoadRewardedVideo(location, error);
                return;
            }
            rewardedVideos.add(location);
            delegate.didCacheRewardedVideo(location);
        });
    }

    /**
     * The completion reward is always REWARD_AMOUNT, 1, and close follows at once; Chartboost
     * reports completion and close after the user watches and closes the video.
     */
    public static void showRewardedVideo(final String location) {
        if (!rewardedVideos.remove(location)) {
            return;
        }
        post(() -> {
            if (!delegate.shouldDisplayRewardedVideo(location)) {
                rewardedVideos.add(location);
                return;
            }
            delegate.willDisplayVideo(location);
            delegate.didDisplayRewardedVideo(location);
            post(() -> {
                delegate.didCompleteRewardedVideo(location, REWARD_AMOUNT);
                delegate.didCloseRewardedVideo(location);
                delegate.didDismissRewardedVideo(location);
            });
        });
    }

    private static CBError.CBImpressionError requestError(String location) {
        if (!started) {
            return CBError.CBImpressionError.SESSION_NOT_STARTED;
        }
        if (location == null || location.isEmpty()) {
            return CBError.CBImpressionError.INVALID_LOCATION;
        }
        return null;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
