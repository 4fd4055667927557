/*
 * Shares a link through the supplied Messenger MessageDialog, with a title, a description and a
 * parsed URL. It first asks UnityPlayerActivity whether the Messenger package is installed. If it
 * is not, it logs an error and returns false without showing anything; otherwise it shows the
 * dialog and returns true.
 */
package com.jaltalor.cointown.share;

import android.net.Uri;
import android.util.Log;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.MessageDialog;
import com.jaltalor.cointown.UnityPlayerActivity;

public class MessengerShare {
    private final static String TAG = "MessengerShare";
    private final static String Messenger_PACKAGE_NAME = "com.facebook.orca";

    public boolean shareImg(MessageDialog messageDialog, String url, String title, String desc) {

        boolean res = UnityPlayerActivity.isAppInstalled(Messenger_PACKAGE_NAME);
        if (!res) {
            Log.e(TAG, "Messenger 没有安装");
            return false;
        }

        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentTitle(title)
                .setContentDescription(desc)
                .setContentUrl(Uri.parse(url))
                .build();
        messageDialog.show(content);

        return true;
    }
}
