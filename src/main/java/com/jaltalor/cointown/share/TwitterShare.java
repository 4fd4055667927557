/*
 * Opens the Twitter composer prefilled with a message and a link, after checking through
 * UnityPlayerActivity that the Twitter package is installed; returns false when it is missing.
 */
package com.jaltalor.cointown.share;

import android.content.Context;
import android.util.Log;

import com.jaltalor.cointown.UnityPlayerActivity;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.net.MalformedURLException;
import java.net.URL;

public class TwitterShare {
    private static final String TAG = "TwitterShare";
    private static final String TWITTER_PACKAGE_NAME = "com.twitter.android";

    public boolean shareImg(Context context, String url, String tweetMessage) {

        boolean res = UnityPlayerActivity.isAppInstalled(TWITTER_PACKAGE_NAME);
        if (!res) {
            Log.e(TAG, "Twitter 没有安装");
            return false;
        }

        try {
            TweetComposer.Builder builder = new TweetComposer.Builder(context)
                    .text(tweetMessage)
                    .url(new URL(url));
            builder.show();

            return true;
        } catch (MalformedURLException e) {
            // An unparseable URL string is caught here, so the composer is never shown and the
            // method falls through to return false.
            e.printStackTrace();
        }

        return false;
    }
}
