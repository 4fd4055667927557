// Stand-in for Twitter Kit's TweetComposer: the Builder's show() sends text and link to com.twitter.android.
package com.twitter.sdk.android.tweetcomposer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.net.URL;

public class TweetComposer {
    public static class Builder {
        private final Context mContext;
        private String mText;
        private URL mUrl;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder text(String text) {
            mText = text;
            return this;
        }

        public Builder url(URL url) {
            mUrl = url;
            return this;
        }

        // EXTRA_TEXT is the text, a space and the link.
        public void show() {
            StringBuilder text = new StringBuilder(mText == null ? "" : mText);
            if (mUrl != null) {
                text.append(text.length() > 0 ? " " : "").append(mUrl);
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, text.toString());
            // Only the Twitter app is targeted, so startActivity throws when it is not installed;
            // the real Builder falls back to a web tweet intent in the browser.
            intent.setPackage("com.twitter.android");
            if (!(mContext instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
        }
    }
}
