// Stand-in for the Vungle SDK entry: init, load, play and consent, results later on the main looper.
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.vungle.warren.error.VungleException;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Records loaded placement ids in a set that playAd removes from, and posts each result to the
 * main looper; no ad is fetched or shown, unlike the Vungle SDK.
 */
public final class Vungle {
    static final String TAG = "Vungle";
    static Context context;
    private static final Set<String> loaded = Collections.synchronizedSet(new HashSet<>());
    private static Consent consent;

    public enum Consent {
        OPTED_IN, OPTED_OUT
    }

    public static void init(String appId, Context context, InitCallback callback) {
        post(() -> {
            if (TextUtils.isEmpty(appId)) {
                callback.onError(new VungleException(VungleException.NO_APP_ID, "No app id"));
            } else {
                Vungle.context = context;
                callback.onSuccess();
            }
        });
    }

    public static void loadAd(String placementId, LoadAdCallback callback) {
        post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                callback.onError(placementId, new VungleException(VungleException.PLACEMENT_NOT_FOUND, "No placement"));
            } else {
                loaded.add(placementId);
                callback.onAdLoad(placementId);
            }
        });
    }

    public static boolean canPlayAd(String placementId) {
        return loaded.contains(placementId);
    }

    // Plays a loaded ad to its end: start, viewed, click, reward, end.
    public static void playAd(String placementId, AdConfig config, PlayAdCallback callback) {
        if (!loaded.remove(placementId)) {
            post(() -> callback.onError(placementId, new VungleException(VungleException.AD_UNABLE_TO_PLAY, "Ad not loaded")));
            return;
        }
        Log.d(TAG, "playAd " + placementId + " muted=" + (config != null && config.muted));
        // Click and reward are always reported, unlike the SDK, where they follow the viewer.
        post(() -> callback.onAdStart(placementId));
        post(() -> callback.onAdViewed(placementId));
        post(() -> callback.onAdClick(placementId));
        post(() -> callback.onAdRewarded(placementId));
        post(() -> callback.onAdEnd(placementId, true, true));
        post(() -> callback.onAdEnd(placementId));
    }

    public static void updateConsentStatus(Consent status, String consentMessageVersion) {
        Log.d(TAG, "consent " + status + " " + consentMessageVersion);
        consent = status;
    }

    public static Consent getConsentStatus() {
        return consent;
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
