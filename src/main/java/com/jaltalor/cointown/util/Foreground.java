/*
 * Counts the app's resumed activities with a single lifecycle-callback instance. That instance is
 * created and registered on the application the first time get(Context) runs. isBackground is true
 * while the count is zero. get() without a context returns null until the instance is registered.
 * Only resume and pause change the count; the other callbacks do nothing.
 */
package com.jaltalor.cointown.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Tracks whether any activity of the app is resumed.
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {
    private static Foreground sInstance;
    /**
     * Resumed-activity count. It is floored at zero on pause, so a pause whose resume came before
     * registration leaves it at 0 instead of -1.
     */
    private int mResumed = 0;

    /**
     * Synchronized, so concurrent first calls create and register only one instance.
     */
    public static synchronized Foreground get(Context context) {
        if (sInstance == null) {
            sInstance = new Foreground();
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(sInstance);
        }
        return sInstance;
    }

    public static Foreground get() {
        return sInstance;
    }

    public boolean isBackground() {
        return mResumed == 0;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mResumed++;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        mResumed = Math.max(0, mResumed - 1);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
