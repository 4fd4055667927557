/*
 * Singleton that stores int and long values in the private preferences file "app_prefs". The file
 * is fetched through GlobalApp's context on every call. Writes use apply, so the value is visible
 * in memory at once and written to disk later.
 */
package com.zallevia.goldentime.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zallevia.goldentime.common.GlobalApp;

public class SharedPreferencesUtil {
    private static final String FILE_NAME = "app_prefs";
    private static final SharedPreferencesUtil INSTANCE = new SharedPreferencesUtil();

    public static SharedPreferencesUtil get() {
        return INSTANCE;
    }

    /**
     * The file is looked up on each call and no context is held. GlobalApp must therefore be set
     * before the first read or write.
     */
    private SharedPreferences prefs() {
        return GlobalApp.get().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns defValue when the key is absent.
     */
    public int getValue(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public void setValue(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    /**
     * A key written here as a long has to be read as a long; getValue reads only ints.
     */
    public void setValue(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }
}
