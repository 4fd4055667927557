// Stand-in for FairBid's Constants: the ad types.
package com.fyber.fairbid.internal;

public final class Constants {
    public enum AdType {
        INTERSTITIAL, REWARDED, BANNER
    }
}
