/*
 * Reports whether the app is a debug build, from the generated BuildConfig.DEBUG flag.
 */
package com.zallevia.goldentime.common.utils;

import com.jaltalor.cointown.BuildConfig;

public class BuildTypeUtil {

    public static boolean isDebug() {
        return BuildConfig.DEBUG;
    }
}
