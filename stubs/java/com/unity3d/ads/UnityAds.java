// Stand-in for Unity Ads: placements are fetched when first asked about, shows report start and finish.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class UnityAds {

    public enum FinishState {
        ERROR,
        COMPLETED
    }

    public enum UnityAdsError {
        INITIALIZE_FAILED,
        INVALID_ARGUMENT
    }

    private static final List<IUnityAdsListener> listeners = new ArrayList<>();
    // Placement id -> true once filled, false while its fetch runs. Absent: nothing cached.
    private static final Map<String, Boolean> placements = new HashMap<>();
    private static boolean initialized;

    private UnityAds() {
    }

    /**
     * Any non-empty game id counts as initialized at once, with no network call and the context
     * ignored, and placements are fetched only when isReady first asks; the real SDK initializes
     * in the background and then loads placements by itself.
     */
    public static void initialize(Context context, String gameId) {
        if (gameId == null || gameId.isEmpty()) {
            post(() -> {
                for (IUnityAdsListener l : new ArrayList<>(listeners)) {
                    l.onUnityAdsError(UnityAdsError.INITIALIZE_FAILED, "initialize failed: empty game id");
                }
            });
            return;
        }
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void addListener(IUnityAdsListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Asking about a placement that has nothing cached starts its fetch; the result comes later
     * as onUnityAdsReady, or onUnityAdsError for an empty id.
     */
    public static boolean isReady(String placementId) {
        if (!initialized) {
            return false;
        }
        Boolean filled = placements.get(placementId);
        if (filled == null) {
            fetch(placementId);
            return false;
        }
        return filled;
    }

    public static void show(Activity activity, final String placementId) {
        if (!Boolean.TRUE.equals(placements.get(placementId))) {
            post(() -> {
                for (IUnityAdsListener l : new ArrayList<>(listeners)) {
                    l.onUnityAdsFinish(placementId, FinishState.ERROR);
                }
            });
            return;
        }
        placements.remove(placementId);
        post(() -> {
            for (IUnityAdsListener l : new ArrayList<>(listeners)) {
                l.onUnityAdsStart(placementId);
            }
            // COMPLETED follows start at once, with no playback, whereas the real SDK reports
            // finish when the ad ends or is skipped.
            post(() -> {
                for (IUnityAdsListener l : new ArrayList<>(listeners)) {
                    l.onUnityAdsFinish(placementId, FinishState.COMPLETED);
                }
            });
        });
    }

    private static void fetch(final String placementId) {
        placements.put(placementId, false);
        post(() -> {
            if (placementId == null || placementId.isEmpty()) {
                placements.remove(placementId);
                for (IUnityAdsListener l : new ArrayList<>(listeners)) {
                    l.onUnityAdsError(UnityAdsError.INVALID_ARGUMENT, "no fill: empty placement id");
                }
                return;
            }
            placements.put(placementId, true);
            for (IUnityAdsListener l : new ArrayList<>(listeners)) {
                l.onUnityAdsReady(placementId);
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
