// Stand-in for the Facebook Audience Network SDK: what every loaded ad offers.
package com.facebook.ads;

public interface Ad {
    String getPlacementId();

    boolean isAdInvalidated();

    void destroy();
}
