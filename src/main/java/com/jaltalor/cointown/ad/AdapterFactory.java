/*
 * Maps a platform name from the ad config to a MediationAdapter. Each adapter is created on its
 * first request and the same instance is returned afterwards, so all placements on one platform
 * share one adapter object. Names are compared exactly, and an unknown name is logged and gives
 * null.
 */
package com.jaltalor.cointown.ad;

public class AdapterFactory {

	private static class SingleInstanceHolder {
		private static AdapterFactory INSTANCE = new AdapterFactory();
	}

	public static AdapterFactory instance() {
		return SingleInstanceHolder.INSTANCE;
	}

	private AdapterFactory() {
	}

	private FacebookAdapter mFacebookAdapter;
	private UnityAdapter mUnityAdapter;
	private ChartboostAdapter mChartboostAdapter;
	private InMobiAdapter mInMobiAdapter;
	private TapjoyAdapter mTapjoyAdapter;
	private FyberAdapter mFyberAdapter;
	private ApplovinAdapter mApplovinAdapter;
	private MaxAdapter mMaxAdapter;

	private IronSourceDlAdapter mIronSourceDlAdapter;




	/**
	 * A null platform throws NullPointerException because equals is called on it. Callers must
	 * handle a null result, for example for "Facebook" with a capital F.
	 */
	public MediationAdapter createAdapter(String platform) {
		if (platform.equals("facebook")) {
			if (mFacebookAdapter == null) {
				mFacebookAdapter = new FacebookAdapter();
			}
			return mFacebookAdapter;
		} else if (platform.equals("unity")) {
			if (mUnityAdapter == null) {
				mUnityAdapter = new UnityAdapter();
			}
			return mUnityAdapter;
		} else if (platform.equals("chartboost")) {
			if (mChartboostAdapter == null) {
				mChartboostAdapter = new ChartboostAdapter();
			}
			return mChartboostAdapter;
		} else if (platform.equals("inmob") || platform.equals("inmobi")){
			if (mInMobiAdapter == null) {
				mInMobiAdapter = new InMobiAdapter();
			}
			return mInMobiAdapter;
		} else if (platform.equals("fyber")) {
			if (mFyberAdapter == null) {
				mFyberAdapter = new FyberAdapter();
			}
			 return mFyberAdapter;
		} else if (platform.equals("tapjoy")) {
			if (mTapjoyAdapter == null) {
				mTapjoyAdapter = new TapjoyAdapter();
			}
			return mTapjoyAdapter;
		} else if (platform.equals("applovin")) {
			if (mApplovinAdapter == null) {
				mApplovinAdapter = new ApplovinAdapter();
			}
			return mApplovinAdapter;
		}else if(platform.equals("max")){
			if (mMaxAdapter == null) {
				mMaxAdapter = new MaxAdapter();
			}
			return mMaxAdapter;
		} else if (platform.equals("ironsource")) {
			if (mIronSourceDlAdapter == null) {
				mIronSourceDlAdapter = new IronSourceDlAdapter();
			}
			return mIronSourceDlAdapter;
		}  else {
			// The log line appears only while AdLog is enabled; the method then falls through to
			// return null.
			AdLog.e("unknown platform:" + platform);
		}
		return null;
	}
}
