// Stand-in for FairBid's FetchFailure: why a fetch failed (a) and its message (b).
package com.fyber.fairbid.common.lifecycle;

import com.fyber.fairbid.ads.RequestFailure;

public class FetchFailure {
    public final RequestFailure a;
    public final String b;

    public FetchFailure(RequestFailure requestFailure, String message) {
        this.a = requestFailure;
        this.b = message;
    }

    @Override
    public String toString() {
        return a + " (" + b + ")";
    }
}
