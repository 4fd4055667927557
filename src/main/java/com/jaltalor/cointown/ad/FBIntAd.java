/*
 * Wraps a loaded Facebook interstitial. The ad counts as used once show is called, so
 * isInvalidated is true after a show or when the SDK invalidates the ad; destroy releases the SDK
 * object.
 */
package com.jaltalor.cointown.ad;

import com.facebook.ads.InterstitialAd;

public class FBIntAd extends IntAd {
	InterstitialAd mAd;
	
	public FBIntAd(InterstitialAd ad) {
		mAd = ad;
	}
	
	@Override
	public void show() {
		// The flag is set before the SDK call, so the ad counts as used even if show throws.
		mShown = true;
		mAd.show();
	}

	@Override
	public void destroy() {
		mAd.destroy();
	}
	
	@Override
	public boolean isInvalidated() {
		return mShown || mAd.isAdInvalidated();
	}

	@Override
	public String getAdID() {
		return mAd.getPlacementId();
	}

	@Override
	public String getPlatform() {
		return "facebook";
	}
}
