// Stand-in for FairBid's Network: the ad networks a plug-in can be.
package com.fyber.fairbid.mediation;

public enum Network {
    ADMOB, VUNGLE
}
