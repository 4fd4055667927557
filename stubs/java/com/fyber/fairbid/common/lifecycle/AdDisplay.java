// Stand-in for FairBid's AdDisplay: the streams and futures a shown ad reports on.
package com.fyber.fairbid.common.lifecycle;

import com.fyber.fairbid.common.concurrency.SettableFuture;

public class AdDisplay {
    public final EventStream<DisplayResult> displayEventStream = new EventStream<>();
    public final EventStream<Boolean> clickEventStream = new EventStream<>();
    public final SettableFuture<Boolean> closeListener = SettableFuture.create();
    public final SettableFuture<Boolean> rewardListener = SettableFuture.create();

    private AdDisplay() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public AdDisplay build() {
            return new AdDisplay();
        }
    }
}
