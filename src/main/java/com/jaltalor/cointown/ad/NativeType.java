/*
 * Names the native ad formats and maps config strings to them.
 */
package com.jaltalor.cointown.ad;

public enum NativeType {
    NATIVE,
    NATIVE_BANNER,
    NATIVE_INT,
    NATIVE_REWARD;

    /**
     * Matching is exact and case sensitive. Any other string, such as "Native", yields NATIVE, and
     * a null name throws NullPointerException.
     */
    public static NativeType fromString(String name){
        if(name.equals("native")){
            return NATIVE;
        }
        if(name.equals("nativebanner")){
            return NATIVE_BANNER;
        }
        if(name.equals("nativeint")){
            return NATIVE_INT;
        }
        if(name.equals("nativereward")){
            return NATIVE_REWARD;
        }

        return NATIVE;
    }
}
