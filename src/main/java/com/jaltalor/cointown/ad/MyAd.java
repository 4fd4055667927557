/*
 * Contract for a loaded ad that callers show, query and destroy; isInvalidated says whether it can
 * no longer be shown.
 */
package com.jaltalor.cointown.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public interface MyAd {

    boolean isInvalidated();

    String getPlatform();
    String getAdID();
    void setHeight(int h);
    View getAdView();
    void show();

    void show(Activity activity);

    void destroy();

    void destroy(Context context);

}
