// Stand-in for FairBid's DisplayableFetchResult: a fetch's outcome, a cached ad or a failure.
package com.fyber.fairbid.mediation.abstr;

import com.fyber.fairbid.common.lifecycle.FetchFailure;

public class DisplayableFetchResult {
    private final CachedAd cachedAd;
    private final FetchFailure fetchFailure;

    public DisplayableFetchResult(CachedAd cachedAd) {
        this.cachedAd = cachedAd;
        this.fetchFailure = null;
    }

    public DisplayableFetchResult(FetchFailure fetchFailure) {
        this.cachedAd = null;
        this.fetchFailure = fetchFailure;
    }

    public boolean isSuccess() {
        return cachedAd != null;
    }

    public CachedAd getCachedAd() {
        return cachedAd;
    }

    public FetchFailure getFetchFailure() {
        return fetchFailure;
    }

    @Override
    public String toString() {
        return isSuccess() ? "fetched " + cachedAd.getClass().getSimpleName() : "failed " + fetchFailure;
    }
}
