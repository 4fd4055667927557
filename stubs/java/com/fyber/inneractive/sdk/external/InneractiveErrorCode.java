// Stand-in for Inneractive's InneractiveErrorCode: reasons an ad request fails.
package com.fyber.inneractive.sdk.external;

public enum InneractiveErrorCode {
    NO_FILL,
    INVALID_INPUT
}
