// Stand-in for Play's InstallReferrerStateListener: connection result and disconnect of the referrer client.
package com.android.installreferrer.api;

public interface InstallReferrerStateListener {
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
