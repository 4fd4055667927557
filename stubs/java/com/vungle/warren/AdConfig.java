// Stand-in for the Vungle SDK's AdConfig: play settings (muted, orientation) and banner sizes.
package com.vungle.warren;

public class AdConfig {
    boolean muted;
    int adOrientation;

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setAdOrientation(int adOrientation) {
        this.adOrientation = adOrientation;
    }

    public enum AdSize {
        BANNER, BANNER_LEADERBOARD
    }
}
