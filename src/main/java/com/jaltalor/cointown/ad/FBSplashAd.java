/*
 * Same hand-off as FBNativeIntAd, but into SplashAdActivity. show(Activity) registers this ad in
 * AdTransferManager under its placement id and launches the splash screen with the id, clickable
 * area and close-button size. The listener is only stored for that screen to read. Any exception
 * while launching is caught and reported through Bugly instead of propagating, and the ad counts
 * as used once a show is attempted.
 */
package com.jaltalor.cointown.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.facebook.ads.InterstitialAdListener;
import com.jaltalor.cointown.SplashAdActivity;
import com.tencent.bugly.crashreport.CrashReport;

public class FBSplashAd extends com.facebook.ads.NativeAd implements MyAd{
	private InterstitialAdListener mAdListener;
	private boolean mShown;
	private AdShowOption mOption;

	public FBSplashAd(Context context, String placementId, AdShowOption opt) {
		super(context, placementId);
		mOption = opt;
	}

	@Override
	public void show() {
	}

	@Override
	public void show(Activity act) {
		try{
			// Set first, so even a launch that throws below leaves isInvalidated returning true.
			mShown = true;
			AdTransferManager.instance().put(getAdID(), this);

			Intent intent = new Intent(act, SplashAdActivity.class);
			intent.putExtra("adid", getAdID());
			intent.putExtra("clickable_area", mOption.clickableArea);
			intent.putExtra("closebutton_size", mOption.closeButtonSize);
			act.startActivity(intent);
		}catch(Exception e){
			// Only the exception message is forwarded, wrapped in a new Throwable, so the report
			// carries this method's stack trace rather than the original one.
			CrashReport.postCatchedException(new Throwable("FBSplashAd show exception:" + e.getMessage()));
		}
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
		super.destroy();
	}

	@Override
	public boolean isInvalidated() {
		// True after any attempted show or when the SDK reports the native ad invalidated.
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
