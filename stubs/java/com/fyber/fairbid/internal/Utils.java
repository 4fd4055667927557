// Stand-in for FairBid's Utils: class lookup, reflective field read, tablet check.
package com.fyber.fairbid.internal;

import android.content.Context;

public final class Utils {

    public static boolean classExists(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    // Reads a static field by reflection, so a compile-time constant is not inlined.
    public static String getValueWithoutInlining(String className, String fieldName, String defaultValue) {
        try {
            return String.valueOf(Class.forName(className).getField(fieldName).get(null));
        } catch (ReflectiveOperationException e) {
            return defaultValue;
        }
    }

    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
