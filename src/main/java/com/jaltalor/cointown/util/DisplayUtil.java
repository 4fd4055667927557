/*
 * Converts dp to pixels with the display density, rounding to the nearest pixel.
 */
package com.jaltalor.cointown.util;

import android.content.Context;

public class DisplayUtil {

    public static int dip2px(Context context, int dpValue) {
        return dip2px(context, (float) dpValue);
    }

    /**
     * For example, density 2.0 turns 50 dp into 100 px, and density 1.5 turns 25 dp into 37.5,
     * rounded to 38.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return Math.round(dpValue * scale);
    }
}
