// Stand-in for the InMobi SDK: banner event listener.
package com.inmobi.ads.listeners;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;

import java.util.Map;

public abstract class BannerAdEventListener {
    public abstract void onAdLoadSucceeded(InMobiBanner inMobiBanner);

    public abstract void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus status);

    public abstract void onAdClicked(InMobiBanner inMobiBanner, Map<Object, Object> params);

    public abstract void onAdDisplayed(InMobiBanner inMobiBanner);

    public abstract void onAdDismissed(InMobiBanner inMobiBanner);
}
