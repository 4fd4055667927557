// Stand-in for FairBid's UserInfo: holds the user id handed to FairBid.
package com.fyber.fairbid.user;

import android.util.Log;

public class UserInfo {
    private static String sUserId;

    public static void setUserId(String userId) {
        sUserId = userId;
        Log.i("FairBid", "setUserId " + userId);
    }
}
