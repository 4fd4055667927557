// Stand-in for FairBid's static Interstitial API: one listener, request, availability and show by placement.
package com.fyber.fairbid.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fyber.fairbid.ads.interstitial.InterstitialListener;

import java.util.HashSet;
import java.util.Set;

public class Interstitial {
    private static final Set<String> sAvailable = new HashSet<>();
    private static InterstitialListener sListener;

    public static void setInterstitialListener(InterstitialListener listener) {
        sListener = listener;
    }

    // Fills a non-empty placement id; the result reaches the listener later on the main looper.
    public static void request(String placementId) {
        post(() -> {
            if (sListener != null) {
                sListener.onRequestStart(placementId);
            }
            if (!TextUtils.isEmpty(placementId)) {
                sAvailable.add(placementId);
                if (sListener != null) {
                    sListener.onAvailable(placementId);
                }
            } else if (sListener != null) {
                sListener.onUnavailable(placementId);
            }
        });
    }

    public static boolean isAvailable(String placementId) {
        return sAvailable.contains(placementId);
    }

    public static void show(String placementId, Activity activity) {
        boolean available = sAvailable.remove(placementId);
        ImpressionData impressionData = new ImpressionData();
        if (!available) {
            post(() -> {
                if (sListener != null) {
                    sListener.onShowFailure(placementId, impressionData);
                }
            });
            return;
        }
        // Nothing is displayed and the activity is ignored: onShow and onHide are posted back to
        // back, whereas FairBid calls onHide only when the user closes the ad, and onClick is
        // never called.
        post(() -> {
            if (sListener != null) {
                sListener.onShow(placementId, impressionData);
            }
        });
        post(() -> {
            if (sListener != null) {
                sListener.onHide(placementId);
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
