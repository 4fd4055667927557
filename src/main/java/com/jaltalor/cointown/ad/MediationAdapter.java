/*
 * Base for ad-network adapters: each load method reports Error_NotImpl to the callback at once. A
 * subclass overrides only the formats its network supports, and other requests still end with an
 * error.
 */
package com.jaltalor.cointown.ad;

import android.app.Activity;
import android.content.Context;

public abstract class MediationAdapter {
    public void loadNative(Context context, String adId, MyAdSize size, NativeType nativeType, AdShowOption opt, AdapterCallback callback, String requestId) {
        callback.onError(MyAdError.Error_NotImpl);
    }

    public void loadInt(Context context, String adId, AdapterCallback callback) {
        callback.onError(MyAdError.Error_NotImpl);
    }

    /**
     * Rewarded loads take an Activity, while the other formats take a Context.
     */
    public void loadReward(Activity activity, String adId, AdapterCallback callback) {
        callback.onError(MyAdError.Error_NotImpl);
    }

    public void loadOfferWall(Context context, String adId, AdapterCallback callback) {
        callback.onError(MyAdError.Error_NotImpl);
    }

    public void loadSplash(Context context, String adId, AdShowOption opt, AdapterCallback callback) {
        callback.onError(MyAdError.Error_NotImpl);
    }

    public void loadBanner(Context context, String adId, MyAdSize size, AdapterCallback callback, String requestId) {
        callback.onError(MyAdError.Error_NotImpl);
    }
}
