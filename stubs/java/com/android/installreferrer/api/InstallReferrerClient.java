// Stand-in for Play's InstallReferrerClient: connects to the store's referrer; setStoreReferrer plays the store's side.
package com.android.installreferrer.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InstallReferrerClient {
    public static final class InstallReferrerResponse {
        public static final int OK = 0;
        public static final int SERVICE_UNAVAILABLE = 1;
        public static final int FEATURE_NOT_SUPPORTED = 2;
    }

    public static final class Builder {
        Builder(Context context) {
        }

        public InstallReferrerClient build() {
            return new InstallReferrerClient();
        }
    }

    private static String sReferrer;
    private static long sClickTimestampSeconds;
    private static long sInstallBeginTimestampSeconds;

    private boolean mReady;

    // The store's side: the referrer this install came with (null for none).
    public static void setStoreReferrer(String referrer, long clickTimestampSeconds, long installBeginTimestampSeconds) {
        sReferrer = referrer;
        sClickTimestampSeconds = clickTimestampSeconds;
        sInstallBeginTimestampSeconds = installBeginTimestampSeconds;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    // Answers OK when the store holds a referrer, SERVICE_UNAVAILABLE otherwise, later on the main looper.
    public void startConnection(InstallReferrerStateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            mReady = sReferrer != null;
            listener.onInstallReferrerSetupFinished(mReady
                    ? InstallReferrerResponse.OK : InstallReferrerResponse.SERVICE_UNAVAILABLE);
        });
    }

    public boolean isReady() {
        return mReady;
    }

    public ReferrerDetails getInstallReferrer() {
        if (!mReady) {
            throw new IllegalStateException("Not connected");
        }
        return new ReferrerDetails(sReferrer, sClickTimestampSeconds, sInstallBeginTimestampSeconds);
    }

    public void endConnection() {
        mReady = false;
    }
}
