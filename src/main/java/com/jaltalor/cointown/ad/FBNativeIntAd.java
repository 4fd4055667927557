/*
 * Turns a Facebook native ad into an interstitial shown on its own screen. show stores this object
 * in AdTransferManager under its placement id, then starts NativeIntAdActivity with that id plus
 * the clickable area and close-button size from the show options. The activity can then fetch the
 * ad back by id. The interstitial listener is only held here for that screen to read, and the ad
 * counts as used once show is called.
 */
package com.jaltalor.cointown.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.facebook.ads.InterstitialAdListener;
import com.jaltalor.cointown.NativeIntAdActivity;

public class FBNativeIntAd extends com.facebook.ads.NativeAd implements MyAd {
	private InterstitialAdListener mAdListener;
	private boolean mShown;
	private AdShowOption mOption;

	public FBNativeIntAd(Context context, String placementId, AdShowOption opt) {
		super(context, placementId);
		mOption = opt;
	}

	@Override
	public void show() {
		// The no-argument form uses AdManager's current activity; unlike FBSplashAd, nothing here
		// catches an exception from starting the activity.
		show(AdManager.instance().getActivity());
	}

	@Override
	public void show(Activity act) {
		AdLog.d("show fbnativeintad activity>>>>" + act);
		mShown = true;
		// The ad must be registered before the activity starts, because the intent carries only
		// the placement id, not the ad object.
		AdTransferManager.instance().put(getAdID(), this);

		Intent intent = new Intent(act, NativeIntAdActivity.class);
		intent.putExtra("adid", getAdID());
		intent.putExtra("clickable_area", mOption.clickableArea);
		intent.putExtra("closebutton_size", mOption.closeButtonSize);
		act.startActivity(intent);
	}

	public void setIntAdListener(InterstitialAdListener listener) {
		mAdListener = listener;
	}
	public InterstitialAdListener getIntAdListener() {
		return mAdListener;
	}

	@Override
	public View getAdView(){
		return null;
	}

	@Override
	public void destroy(Context ctx) {
		// The context is ignored; the native ad itself is released.
		super.destroy();
	}

	@Override
	public boolean isInvalidated() {
		// True once shown, since the ad is handed to a one-time screen, or when the SDK reports it
		// invalidated.
		return mShown || super.isAdInvalidated();
	}

	@Override
	public String getAdID() {
		return getPlacementId();
	}

	@Override
	public String getPlatform() {
		return "facebook";
	}

	@Override
	public void setHeight(int h) {

	}
}
