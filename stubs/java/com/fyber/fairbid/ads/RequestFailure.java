// Stand-in for FairBid's RequestFailure: why a fetch failed.
package com.fyber.fairbid.ads;

public enum RequestFailure {
    CONFIGURATION_ERROR, NO_FILL, NETWORK_ERROR, INTERNAL, UNKNOWN
}
