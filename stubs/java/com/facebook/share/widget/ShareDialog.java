// Stand-in for Facebook's ShareDialog: show() sends the link and its text as a plain ACTION_SEND.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.share.model.ShareLinkContent;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog {
    private final Activity mActivity;

    public ShareDialog(Activity activity) {
        mActivity = activity;
    }

    public void show(ShareLinkContent content) {
        mActivity.startActivity(sendIntent(content));
    }

    // EXTRA_SUBJECT is the title; EXTRA_TEXT is title, description and link, one per line, empty ones left out.
    static Intent sendIntent(ShareLinkContent content) {
        List<String> lines = new ArrayList<>();
        for (String s : new String[] {content.getContentTitle(), content.getContentDescription(),
                content.getContentUrl() == null ? null : content.getContentUrl().toString()}) {
            if (!TextUtils.isEmpty(s)) {
                lines.add(s);
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, content.getContentTitle());
        intent.putExtra(Intent.EXTRA_TEXT, TextUtils.join("\n", lines));
        return intent;
    }
}
