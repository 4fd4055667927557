// Stand-in for Facebook's MessageDialog: show() sends the link and its text to Messenger (com.facebook.orca).
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.ShareLinkContent;

public class MessageDialog {
    private final Activity mActivity;

    public MessageDialog(Activity activity) {
        mActivity = activity;
    }

    public void show(ShareLinkContent content) {
        Intent intent = ShareDialog.sendIntent(content);
        intent.setPackage("com.facebook.orca");
        mActivity.startActivity(intent);
    }
}
