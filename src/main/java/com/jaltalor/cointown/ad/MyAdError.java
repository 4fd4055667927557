/*
 * Pairs a numeric code with a message for ad failures, either as a predefined constant or built
 * from a network's own code. Codes are not unique: no fill and timeout share 1, and internal and
 * ad id errors share 2, so tell them apart by instance or message.
 */
package com.jaltalor.cointown.ad;

public class MyAdError {
    public static MyAdError Error_UnitDisabled = new MyAdError(0, "unit disabled");
    public static MyAdError Error_NoFill = new MyAdError(1, "no fill");
    public static MyAdError Error_Timeout = new MyAdError(1, "load timeout");
    public static MyAdError Error_Internal = new MyAdError(2, "internal error");
    public static MyAdError Error_AdidError = new MyAdError(2, "ad id error");
    public static MyAdError Error_NotInitialized = new MyAdError(3, "not initialized");
    public static MyAdError Error_NotImpl = new MyAdError(4, "not implemented");

    public static MyAdError Error_Mintegral = new MyAdError(5, "Mintegral");

    public int errCode;
    public String message;

    public MyAdError(int err, String m) {
        errCode = err;
        message = m;
    }
}
