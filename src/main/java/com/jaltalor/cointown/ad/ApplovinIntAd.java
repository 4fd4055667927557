/*
 * Wraps an already loaded AppLovin interstitial behind the shared IntAd interface. show builds a
 * fresh dialog from AdManager's context, attaches the one adapter listener to click, display and
 * video-playback events, and renders the held ad.
 */
package com.jaltalor.cointown.ad;

import android.content.Context;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinSdk;

public class ApplovinIntAd extends IntAd {
	private AppLovinAd mAd;
	private ApplovinAdapter.ApplovinAdListener mListener;

	public ApplovinIntAd(AppLovinAd ad, ApplovinAdapter.ApplovinAdListener listener){
		mAd = ad;
		mListener = listener;
	}

	@Override
	public void show() {
		Context ctx = AdManager.instance().getContext();
		AppLovinInterstitialAdDialog dialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(ctx), ctx);
		dialog.setAdClickListener( mListener );
		dialog.setAdDisplayListener( mListener );
		dialog.setAdVideoPlaybackListener( mListener );
		dialog.showAndRender(mAd);
		// The flag inherited from IntAd is set only after showAndRender returns, so it records
		// that a display was requested.
		mShown = true;
	}

	@Override
	public String getAdID() {
		return mAd.getZoneId();
	}

	@Override
	public String getPlatform() {
		return "applovin";
	}
}
