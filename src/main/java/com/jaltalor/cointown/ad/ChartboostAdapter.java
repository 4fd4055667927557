/*
 * Loads Chartboost interstitials and rewarded videos for the mediation layer and routes SDK events
 * back to the caller of each load. loadInt and loadReward register the delegate lazily through
 * init, answer at once when the SDK already has the location cached, and otherwise ask the SDK to
 * cache it. Either way the callback is recorded in mCallbackMap keyed by location. The delegate
 * looks up that map for cache, failure, click, close and completion events. Banners are not
 * handled: loadBanner does nothing.
 */
package com.jaltalor.cointown.ad;

import android.app.Activity;
import android.content.Context;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.zallevia.goldentime.common.utils.LogUtil;

import java.util.HashMap;

public class ChartboostAdapter extends MediationAdapter {
    public static final String TAG = "ChartboostAdapter";

    /**
     * Becomes true the first time init finds a current activity; from then on init returns true
     * without checking again.
     */
    boolean mInitialized = false;

    /**
     * One entry per location (ad id); put overwrites, so only the most recent load's callback
     * receives events for that location, and entries are never removed.
     */
    private HashMap<String, AdState> mCallbackMap = new HashMap<>();

    /**
     * Only clears the loading flag; a location with no entry is ignored rather than added.
     */
    private void setLoaded(String adId) {
        if (mCallbackMap.containsKey(adId)) {
            mCallbackMap.get(adId).loading = false;
        }
    }

    @Override
    public void loadBanner(Context context, String adId, MyAdSize size, AdapterCallback callback, String requestId) {

    }

    @Override
    public void loadInt(Context context, String adId, AdapterCallback callback) {
        // Without an activity the delegate is never registered, so the load fails immediately and
        // no callback is stored.
        if (!init()) {
            callback.onError(MyAdError.Error_NotInitialized);
            return;
        }
        // When the location is already cached, onAdLoaded is called synchronously. The callback is
        // still stored below so that later click, close and completion events reach it.
        if (Chartboost.hasInterstitial(adId)) {
            callback.onAdLoaded(new ChartboostIntAd(adId));
        } else {
            // Otherwise the result arrives later through didCacheInterstitial or
            // didFailToLoadInterstitial on the delegate.
            Chartboost.cacheInterstitial(adId);
        }
        mCallbackMap.put(adId, new AdState(true, callback));
    }

    @Override
    public void loadReward(Activity activity, String adId, AdapterCallback callback) {
        if (!init()) {
            callback.onError(MyAdError.Error_NotInitialized);
            return;
        }
        if (Chartboost.hasRewardedVideo(adId)) {
            callback.onAdLoaded(new ChartboostRewardAd(adId));
        } else {
            Chartboost.cacheRewardedVideo(adId);
        }
        mCallbackMap.put(adId, new AdState(true, callback));
    }

    /**
     * Returns false until AdManager has an activity; the activity is only checked for presence and
     * is not passed to Chartboost.
     */
    private boolean init() {
        if (!mInitialized) {
            Activity activity = AdManager.instance().getActivity();
            if(activity != null && mInitialized == false) {
                mInitialized = true;
                Chartboost.setDelegate(this.delegate);
            }
        }
        return mInitialized;
    }

    /**
     * Per-location record pairing the caller's callback with whether a load is outstanding.
     * loading is cleared by cache, load-failure and interstitial-display events.
     */
    private static class AdState {
        public boolean loading;
        public AdapterCallback callback;
        public AdState(boolean loading, AdapterCallback callback) {
            this.loading = loading;
            this.callback = callback;
        }
    }

    /**
     * A single delegate serves both ad types. Each should* hook returns true, so the SDK is never
     * told to skip a request or display. The remaining hooks either only log or forward to the
     * callback stored for the location.
     */
    public ChartboostDelegate delegate = new ChartboostDelegate() {
        @Override
        public boolean shouldRequestInterstitial(String location) {
            LogUtil.e(TAG, "Should request interstitial at " + location + "?");
            return true;
        }

        @Override
        public boolean shouldDisplayInterstitial(String location) {
            LogUtil.e(TAG, "Should display interstitial at " + location + "?");
            return true;
        }

        @Override
        public void didCacheInterstitial(String location) {
            LogUtil.e(TAG, "Interstitial cached at " + location);
            setLoaded(location);
            if (mCallbackMap.containsKey(location)) {
                // A fresh ChartboostIntAd holding only the location is passed on; it checks and
                // shows whatever the SDK has cached for that location.
                mCallbackMap.get(location).callback.onAdLoaded(new ChartboostIntAd(location));
            }
        }

        @Override
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
            LogUtil.e(TAG, "Interstitial failed to load at " + location + " with error: " + error.name());
            setLoaded(location);
            if (mCallbackMap.containsKey(location)) {
                // The SDK error is converted using its enum ordinal as the code and its constant
                // name as the message; for example, a constant at ordinal 3 becomes MyAdError(3,
                // its name).
                mCallbackMap.get(location).callback.onError(new MyAdError(error.ordinal(), error.name()));
            }
        }

        @Override
        public void willDisplayInterstitial(String location) {
            LogUtil.e(TAG, "Will display interstitial at " + location);
        }

        @Override
        public void didDismissInterstitial(String location) {
            LogUtil.e(TAG, "Interstitial dismissed at " + location);
        }

        @Override
        public void didCloseInterstitial(String location) {
            LogUtil.e(TAG, "Interstitial closed at " + location);
            if (mCallbackMap.containsKey(location)) {
                mCallbackMap.get(location).callback.onAdClosed();
            } else {
                // Locations never loaded through this adapter have no entry, so their events are
                // only logged.
                AdLog.e("no callback found for unity ad placement:" + location);
            }
        }

        @Override
        public void didClickInterstitial(String location) {
            LogUtil.e(TAG, "Interstitial clicked at " + location);
            if (mCallbackMap.containsKey(location)) {
                mCallbackMap.get(location).callback.onAdClicked();
            } else {
                AdLog.e("no callback found for unity ad placement:" + location);
            }
        }

        @Override
        public void didDisplayInterstitial(String location) {
            LogUtil.e(TAG, "Interstitial displayed at " + location);
            //impression
            setLoaded(location);
        }

        @Override
        public boolean shouldDisplayRewardedVideo(String location) {
            LogUtil.e(TAG, "Should display rewarded video at " + location + "?");
            return true;
        }

        @Override
        public void didCacheRewardedVideo(String location) {
            LogUtil.e(TAG, "Did cache rewarded video " + location);

            setLoaded(location);
            if (mCallbackMap.containsKey(location)) {
                // Same pattern as the interstitial cache event, but it hands over a
                // ChartboostRewardAd for the location.
                mCallbackMap.get(location).callback.onAdLoaded(new ChartboostRewardAd(location));
            }
        }

        @Override
        public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
            LogUtil.e(TAG, "Rewarded Video failed to load at " + location + " with error: " + error.name());
            setLoaded(location);
            if (mCallbackMap.containsKey(location)) {
                mCallbackMap.get(location).callback.onError(new MyAdError(error.ordinal(), error.name()));
            }
        }

        @Override
        public void didDismissRewardedVideo(String location) {
            LogUtil.e(TAG, "Rewarded video dismissed at " + location);
        }

        @Override
        public void didCloseRewardedVideo(String location) {
            LogUtil.e(TAG, "Rewarded video closed at " + location);
            if (mCallbackMap.containsKey(location)) {
                mCallbackMap.get(location).callback.onAdClosed();
            } else {
                AdLog.e("no callback found for unity ad placement:" + location);
            }
        }

        @Override
        public void didClickRewardedVideo(String location) {
            LogUtil.e(TAG, "Rewarded video clicked at " + location);
            if (mCallbackMap.containsKey(location)) {
                mCallbackMap.get(location).callback.onAdClicked();
            } else {
                AdLog.e("no callback found for unity ad placement:" + location);
            }
        }

        @Override
        public void didCompleteRewardedVideo(String location, int reward) {
            LogUtil.e(TAG, "Rewarded video completed at " + location + "for reward: " + reward);
            if (mCallbackMap.containsKey(location)) {
                // Completion and reward are reported together, completion first; the reward amount
                // from the SDK is only logged and is not passed on.
                mCallbackMap.get(location).callback.onAdCompleted();
                mCallbackMap.get(location).callback.onAdRewarded();
            } else {
                AdLog.e("no callback found for unity ad placement:" + location);
            }
        }

        @Override
        public void didDisplayRewardedVideo(String location) {
            LogUtil.e(TAG, "Rewarded video displayed at " + location);
        }

        @Override
        public void willDisplayVideo(String location) {
            LogUtil.e(TAG, "Will display video at " + location);
        }

        @Override
        public void didInitialize()
        {
            LogUtil.e(TAG, "Chartboost SDK is initialized and ready!");
        }
    };
}
