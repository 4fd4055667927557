// Stand-in for Play's ReferrerDetails: the install referrer and its two timestamps.
package com.android.installreferrer.api;

public class ReferrerDetails {
    private final String mInstallReferrer;
    private final long mClickTimestampSeconds;
    private final long mInstallBeginTimestampSeconds;

    /**
     * Built from three values here; the Play library builds it from a Bundle.
     */
    ReferrerDetails(String installReferrer, long clickTimestampSeconds, long installBeginTimestampSeconds) {
        mInstallReferrer = installReferrer;
        mClickTimestampSeconds = clickTimestampSeconds;
        mInstallBeginTimestampSeconds = installBeginTimestampSeconds;
    }

    public String getInstallReferrer() {
        return mInstallReferrer;
    }

    public long getReferrerClickTimestampSeconds() {
        return mClickTimestampSeconds;
    }

    public long getInstallBeginTimestampSeconds() {
        return mInstallBeginTimestampSeconds;
    }
}
