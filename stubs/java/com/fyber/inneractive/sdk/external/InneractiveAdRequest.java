// Stand-in for Inneractive's InneractiveAdRequest: spot id, user parameters and video mute.
package com.fyber.inneractive.sdk.external;

public class InneractiveAdRequest {
    private final String mSpotId;
    private InneractiveUserConfig mUserParams;
    private boolean mMuteVideo;

    public InneractiveAdRequest(String spotId) {
        mSpotId = spotId;
    }

    public void setUserParams(InneractiveUserConfig userParams) {
        mUserParams = userParams;
    }

    public void setMuteVideo(boolean muteVideo) {
        mMuteVideo = muteVideo;
    }

    String getSpotId() {
        return mSpotId;
    }
}
