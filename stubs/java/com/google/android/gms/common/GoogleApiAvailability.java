// Stand-in for Google Play services' GoogleApiAvailability: the client version constant.
package com.google.android.gms.common;

public class GoogleApiAvailability {
    public static final int GOOGLE_PLAY_SERVICES_VERSION_CODE = 12451000;
}
