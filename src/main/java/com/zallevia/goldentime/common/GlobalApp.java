/*
 * Holds process-wide static references: an activity, an application context supplied through set,
 * and one Handler bound to the main looper, created when the class loads.
 */
package com.zallevia.goldentime.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class GlobalApp {

    public static Activity mainActivity;
    private static Context sApplication;
    private static Handler sHandler; 
    static {
        sHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Returns null until set has been called.
     */
    public static Context get() {
        return sApplication;
    }

    public static void set(Context application) {
        sApplication = application;
    }

    public static Handler getHandler(){
        return sHandler;
    }
}
