// Stand-in for FairBid's static Banner API: destroy by placement id.
package com.fyber.fairbid.ads;

import android.util.Log;

public class Banner {
    public static void destroy(String placementId) {
        Log.i("FairBid", "Banner.destroy " + placementId);
    }
}
