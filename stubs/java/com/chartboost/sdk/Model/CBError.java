// Stand-in for the Chartboost SDK: error kinds reported to the delegate.
package com.chartboost.sdk.Model;

public final class CBError {

    public enum CBImpressionError {
        SESSION_NOT_STARTED,
        INVALID_LOCATION
    }

    private CBError() {
    }
}
