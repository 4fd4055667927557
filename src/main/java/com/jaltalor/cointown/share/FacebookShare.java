/*
 * Shares a link through the supplied ShareDialog, using the description as the title and the
 * parsed URL string as the link, and returns true once the dialog is shown.
 */
package com.jaltalor.cointown.share;

import android.net.Uri;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

public class FacebookShare {

    public boolean shareImage(ShareDialog shareDialog, String url, String desc) {

        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentTitle(desc)
                .setContentUrl(Uri.parse(url))
                .build();
        shareDialog.show(content);

        return true;
    }
}
