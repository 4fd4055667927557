// Stand-in for FairBid's FetchOptions: the ad type and network instance (placement) to fetch.
package com.fyber.fairbid.common.lifecycle;

import com.fyber.fairbid.internal.Constants;

public class FetchOptions {
    private final Constants.AdType adType;
    private final String networkInstanceId;

    public FetchOptions(Constants.AdType adType, String networkInstanceId) {
        this.adType = adType;
        this.networkInstanceId = networkInstanceId;
    }

    public Constants.AdType getAdType() {
        return adType;
    }

    public String getNetworkInstanceId() {
        return networkInstanceId;
    }
}
