/*
 * Loads AppLovin interstitials by zone id and turns AppLovin's listener events into
 * AdapterCallback calls. loadInt creates one listener per request, and its anonymous subclass
 * passes the received ad together with that same listener to ApplovinIntAd.
 */
package com.jaltalor.cointown.ad;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.zallevia.goldentime.common.utils.LogUtil;
import com.unity3d.player.UnityPlayer;

import java.util.Map;

public class ApplovinAdapter  extends MediationAdapter {


	/**
	 * Events map one to one: displayed becomes impression, hidden becomes closed, playback end
	 * becomes completed, and verified reward becomes rewarded. Events with empty bodies are
	 * ignored, and adReceived does nothing here, so a subclass must override it to deliver the
	 * loaded ad.
	 */
	public static class ApplovinAdListener implements AppLovinAdLoadListener, AppLovinAdRewardListener, AppLovinAdDisplayListener, AppLovinAdClickListener, AppLovinAdVideoPlaybackListener{

		protected AdapterCallback mCallback;
		public ApplovinAdListener(AdapterCallback callback) {
			mCallback = callback;
		}

		@Override
		public void adReceived(AppLovinAd appLovinAd) {

		}

		@Override
		public void failedToReceiveAd(int error) {
			// A failure goes three ways: to the callback as a MyAdError carrying the raw code and
			// its text, to the debug log, and to a Unity scene object through UnitySendMessage.
			String errStr = errCode2String(error);
			mCallback.onError(new MyAdError(error,errStr));
			LogUtil.d("adlog", "Applovin failedToReceiveAd: " + errStr);
			UnityPlayer.UnitySendMessage("Main Camera", "ReportBuglyAdLoadFail", "Applovin failedToReceiveAd: " + errStr);
		}

		@Override
		public void adClicked(AppLovinAd appLovinAd) {
			mCallback.onAdClicked();
		}

		@Override
		public void adDisplayed(AppLovinAd appLovinAd) {
			mCallback.onAdImpression();
		}

		@Override
		public void adHidden(AppLovinAd appLovinAd) {
			mCallback.onAdClosed();
		}

		@Override
		public void userDeclinedToViewAd(AppLovinAd appLovinAd) {

		}

		@Override
		public void videoPlaybackBegan(AppLovinAd appLovinAd) {

		}

		@Override
		public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {
			mCallback.onAdCompleted();
		}

		@Override
		public void userRewardVerified(AppLovinAd appLovinAd, Map<String, String> map) {
			mCallback.onAdRewarded();
		}

		@Override
		public void userOverQuota(AppLovinAd appLovinAd, Map<String, String> map) {

		}

		@Override
		public void userRewardRejected(AppLovinAd appLovinAd, Map<String, String> map) {

		}

		@Override
		public void validationRequestFailed(AppLovinAd appLovinAd, int i) {

		}
	}

	/**
	 * Example: 204 gives "no fill" and -102 gives "fetch timeout"; an unlisted code such as 500
	 * gives "error code:500".
	 */
	private static String errCode2String(int error)
	{
		String errStr;
		switch (error)
		{
			case 204:
				errStr = "no fill";
				break;
			case -102:
				errStr = "fetch timeout";
				break;
			case -1:
				errStr = "invalid zone";
				break;
			case -300:
				errStr = "no ad preloaded";
				break;
			default:
				errStr = "error code:" + error;
		}
		return errStr;
	}


	@Override
	public void loadInt(Context context, String placementId, AdapterCallback callback) {
		AppLovinSdk sdk = AppLovinSdk.getInstance(context);
		sdk.getAdService().loadNextAdForZoneId(placementId, new ApplovinAdListener(callback){
			@Override
			public void adReceived(AppLovinAd appLovinAd) {
				mCallback.onAdLoaded(new ApplovinIntAd(appLovinAd, this));
			}
		});
	}
}
