// Stand-in for the Vungle SDK's BuildConfig: the SDK version the plug-in reads by reflection.
package com.vungle.warren;

public final class BuildConfig {
    public static int VERSION_CODE = 60324;
    public static final String VERSION_NAME = "6.3.24";
}
