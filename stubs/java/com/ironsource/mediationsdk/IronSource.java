// Stand-in for the IronSource SDK: demand-only and mediated interstitials, events on the main looper.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class IronSource {
    private static final String TAG = "IronSource";
    private static final int ERROR_NO_FILL = 509;
    private static final int ERROR_NO_ADS_TO_SHOW = 520;

    public enum AD_UNIT {
        INTERSTITIAL
    }

    private static String sAppKey;
    private static ISDemandOnlyInterstitialListener sDemandOnlyListener;
    private static InterstitialListener sInterstitialListener;
    private static final Set<String> sReadyInstances = new HashSet<>();
    private static boolean sInterstitialReady;

    private IronSource() {
    }

    public static void initISDemandOnly(Activity activity, String appKey, AD_UNIT... adUnits) {
        sAppKey = appKey;
        Log.d(TAG, "initISDemandOnly appKey=" + appKey + " units=" + Arrays.toString(adUnits));
    }

    public static void setISDemandOnlyInterstitialListener(ISDemandOnlyInterstitialListener listener) {
        sDemandOnlyListener = listener;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        sInterstitialListener = listener;
    }

    // A non-empty instance id fills; an empty one fails with ERROR_NO_FILL.
    public static void loadISDemandOnlyInterstitial(final String instanceId) {
        // Any non-empty id fills at once, with no network request and no check that
        // initISDemandOnly ran; the real SDK must be initialized first and can report no fill for
        // a valid instance.
        post(() -> {
            if (instanceId != null && !instanceId.isEmpty()) {
                sReadyInstances.add(instanceId);
                if (sDemandOnlyListener != null) {
                    sDemandOnlyListener.onInterstitialAdReady(instanceId);
                }
            } else if (sDemandOnlyListener != null) {
                sDemandOnlyListener.onInterstitialAdLoadFailed(instanceId,
                        new IronSourceError(ERROR_NO_FILL, "No fill for instance '" + instanceId + "'"));
            }
        });
    }

    public static boolean isISDemandOnlyInterstitialReady(String instanceId) {
        return sReadyInstances.contains(instanceId);
    }

    public static void showISDemandOnlyInterstitial(final String instanceId) {
        final boolean ready = sReadyInstances.remove(instanceId);
        post(() -> {
            if (sDemandOnlyListener == null) {
                return;
            }
            if (ready) {
                sDemandOnlyListener.onInterstitialAdOpened(instanceId);
            } else {
                sDemandOnlyListener.onInterstitialAdShowFailed(instanceId,
                        new IronSourceError(ERROR_NO_ADS_TO_SHOW, "No ads to show for instance '" + instanceId + "'"));
            }
        });
        // Closed is posted right after opened, with no user action, and clicks are never reported;
        // in the real SDK both come from what the user does with the ad.
        if (ready) {
            post(() -> {
                if (sDemandOnlyListener != null) {
                    sDemandOnlyListener.onInterstitialAdClosed(instanceId);
                }
            });
        }
    }

    // The mediated load has no id: it fills when the SDK was given a non-empty app key.
    public static void loadInterstitial() {
        post(() -> {
            if (sAppKey != null && !sAppKey.isEmpty()) {
                sInterstitialReady = true;
                if (sInterstitialListener != null) {
                    sInterstitialListener.onInterstitialAdReady();
                }
            } else if (sInterstitialListener != null) {
                sInterstitialListener.onInterstitialAdLoadFailed(new IronSourceError(ERROR_NO_FILL, "No fill: no app key"));
            }
        });
    }

    public static boolean isInterstitialReady() {
        return sInterstitialReady;
    }

    public static void showInterstitial(final String placementName) {
        final boolean ready = sInterstitialReady;
        sInterstitialReady = false;
        post(() -> {
            if (sInterstitialListener == null) {
                return;
            }
            if (ready) {
                sInterstitialListener.onInterstitialAdOpened();
                sInterstitialListener.onInterstitialAdShowSucceeded();
            } else {
                sInterstitialListener.onInterstitialAdShowFailed(
                        new IronSourceError(ERROR_NO_ADS_TO_SHOW, "No ads to show for placement '" + placementName + "'"));
            }
        });
        if (ready) {
            post(() -> {
                if (sInterstitialListener != null) {
                    sInterstitialListener.onInterstitialAdClosed();
                }
            });
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
