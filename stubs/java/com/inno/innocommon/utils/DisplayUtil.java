// Stand-in for InnoCommon's DisplayUtil: pixel to dip conversion by the display density.
package com.inno.innocommon.utils;

import android.content.Context;

public class DisplayUtil {
    public static int px2dip(Context context, int pxValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(pxValue / density);
    }
}
