// Stand-in for the InMobi SDK: interstitial event listener.
package com.inmobi.ads.listeners;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;

import java.util.Map;

public abstract class InterstitialAdEventListener {
    public abstract void onAdFetchSuccessful(InMobiInterstitial ad, AdMetaInfo info);

    public abstract void onAdLoadSucceeded(InMobiInterstitial ad, AdMetaInfo info);

    public abstract void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status);

    public abstract void onAdClicked(InMobiInterstitial ad, Map<Object, Object> params);

    public abstract void onAdWillDisplay(InMobiInterstitial ad);

    public abstract void onAdDisplayed(InMobiInterstitial ad, AdMetaInfo info);

    public abstract void onAdDisplayFailed(InMobiInterstitial ad);

    public abstract void onAdDismissed(InMobiInterstitial ad);
}
