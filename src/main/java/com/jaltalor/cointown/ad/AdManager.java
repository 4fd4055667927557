/*
 * Single entry point for the app's ads. init starts each network SDK once, loads the placement
 * config through ConfigLoader and builds an AdLoader from the config's refresh interval and
 * timeout. Each load call finds placements by name in that config and hands each enabled one to
 * the loader, while a disabled one is reported straight to the listener. The config and loader are
 * set by init: the three load methods return early before it, the cache helpers check for a null
 * config, and the remaining methods assume init has run.
 */
package com.jaltalor.cointown.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.applovin.sdk.AppLovinSdk;
import com.chartboost.sdk.Chartboost;
import com.facebook.ads.AdSettings;
import com.fyber.FairBid;
import com.fyber.fairbid.user.UserInfo;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;
import com.ironsource.mediationsdk.IronSource;
import com.jaltalor.cointown.util.ConfigLoader;
import com.jaltalor.cointown.util.Foreground;
import com.jaltalor.cointown.util.ReportAdListener;
import com.zallevia.goldentime.common.bean.AdConfigBean;
import com.zallevia.goldentime.common.utils.LogUtil;
import com.tapjoy.TJConnectListener;
import com.tapjoy.Tapjoy;
import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.ads.UnityAds;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdManager {

	/**
	 * Holder-class idiom: the JVM creates INSTANCE lazily, and thread-safely, the first time
	 * instance() touches this class.
	 */
	private static class SingleInstanceHolder {
		private static AdManager INSTANCE = new AdManager();
	}

	public static AdManager instance() {
		return SingleInstanceHolder.INSTANCE;
	}

	public void enableLog(boolean enabled) {
		AdLog.enableLog(enabled);
	}

	private AdManager() {
	}

	private boolean mInitialized = false;
	private Context mContext;
	private Activity mActivity;
	private String mUserId = "";
	private String mGAID = "";
	private AdConfigBean.AdConfig mAdConfig;
	private AdLoader mAdLoader;
	private boolean mIronSourceInitialized = false;
	private String adType;

	/**
	 * Only the first call does anything. mInitialized is set before any SDK starts, so later calls
	 * are ignored even with a different user id or activity, and a failure partway through still
	 * leaves the manager marked initialized.
	 */
	public void init(final Application application, String userId, String placementFile, Activity activity) {


		if (!mInitialized) {
			setUserId(userId);

			mContext = application.getApplicationContext();
			mInitialized = true;

			// The config has to be loaded before getAdConfig is called and before the AdLoader is
			// built, because the loader's interval and timeout are read from it.
			ConfigLoader.instance().loadConfig(mContext, placementFile);

			Foreground.get(mContext);

			mAdConfig = ConfigLoader.instance().getAdConfig();

			AudienceNetworkInitializeHelper.initialize(mContext, activity);

			Chartboost.startWithAppId(application, AdConst.CHARTBOOST_APPID, AdConst.CHARTBOOST_SIGNATURE);

			// Skipped when Tapjoy is already connected. A failed connect is logged and reported to
			// Bugly as a caught exception, and nothing here retries it.
			if (!Tapjoy.isConnected()) {
				Tapjoy.connect(
						application,
						AdConst.TAPJOY_SDKKEY,
						null,
						new TJConnectListener() {
							@Override
							public void onConnectSuccess() {
								LogUtil.d("AdLog", "TAPJOY Init onConnectSuccess");
							}

							@Override
							public void onConnectFailure() {
								LogUtil.d("AdLog", "TAPJOY Init onConnectFailure");
								CrashReport.postCatchedException(new Throwable("Tapjoy TAPJOY Init onConnectFailure"));
							}
						});
			}

			Tapjoy.setDebugEnabled(false);

			JSONObject consentObject = new JSONObject();
			try {
				consentObject.put("gdpr_consent_available", true);
				consentObject.put("gdpr", "0");
				consentObject.put("gdpr_consent", "");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			InMobiSdk.init(application, AdConst.INMOBI_ACCOUNT_ID, consentObject, new SdkInitializationListener() {
				@Override
				public void onInitializationComplete(Error error) {
					if (null != error) {
						LogUtil.d("AdLog", "InMobi Init failed -" + error.getMessage());
						CrashReport.postCatchedException(new Throwable("InMobi Init failed -" + error.getMessage()));
					} else {
						LogUtil.d("AdLog", "InMobi Init Successful");
					}
				}
			});


			// The user id reaches FairBid only when this call starts it; if FairBid is already
			// running, its earlier user info is kept.
			if (!FairBid.hasStarted()) {

				FairBid.start(AdConst.FYBER_MEDIATION_APPID, activity);

				UserInfo.setUserId(userId);
			}

			if (!UnityAds.isInitialized()) {
				UnityAds.initialize(application, AdConst.UNITY_GAMEID);
			}

			AppLovinSdk.getInstance(application).setMediationProvider("max");

			AppLovinSdk.getInstance(application).setUserIdentifier(userId);

			IronSource.initISDemandOnly(activity, AdConst.IS_APPKEY, IronSource.AD_UNIT.INTERSTITIAL);


			// The loader gets the config twice, the timing values in its constructor and the whole
			// config through onConfigUpdate, and both happen before start.
			mAdLoader = new AdLoader(mContext, mAdConfig.getAd_refresh_interval(), mAdConfig.getAd_load_timeout());
			mAdLoader.onConfigUpdate(mAdConfig);
			// On this one-time path mActivity is still null, so the activity is stored and the
			// loader started. The same null check in initWithActivity keeps start from running a
			// second time.
			if (mActivity == null) {
				mActivity = activity;
				mAdLoader.start();
			}

            AdSettings.setDataProcessingOptions(new String[]{});

			// Each auto-refresh is set up only when its config section is present and
			// refresh_enable is true; a missing section is skipped.
			if (mAdConfig.result_native != null && mAdConfig.result_native.refresh_enable) {
				setAutoRefresh(AdConst.RESULT_NATIVE);
			}
			if (mAdConfig.levelup_result_native != null && mAdConfig.levelup_result_native.refresh_enable) {
				setAutoRefresh(AdConst.LEVELUP_NATIVE);
			}
			if (mAdConfig.resultpage_new != null && mAdConfig.resultpage_new.refresh_enable) {
				setAutoRefresh(AdConst.RESULT_NATIVE_NEW);
			}
		}
	}


	/**
	 * Reads mAdConfig without a null check, so init must have run. Returns true only when the
	 * section exists and its enable flag is set.
	 */
	public boolean resultNativeNewIsEnabled() {
		if (mAdConfig.resultpage_new != null && mAdConfig.resultpage_new.enable) {
			return true;
		}
		return false;
	}


	public boolean resultNativeIsEnabled() {
		if (mAdConfig.result_native != null && mAdConfig.result_native.enable) {
			return true;
		}
		return false;
	}

	public boolean levelupNativeIsEnabled() {
		if (mAdConfig.levelup_result_native != null && mAdConfig.levelup_result_native.enable) {
			return true;
		}
		return false;
	}

	public static void setDebugAd(boolean enabled) {
		AdSettings.setDebugBuild(enabled);
	}

	/**
	 * Of the registered callbacks only onActivityCreated acts. The first created activity is
	 * stored and starts the loader, and later ones are ignored because mActivity is then non-null.
	 */
	private void initWithActivity(Application application) {
		application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				if (mActivity == null) {
					mActivity = activity;
					mAdLoader.start();
				}
			}

			@Override
			public void onActivityStarted(Activity activity) {

			}

			@Override
			public void onActivityResumed(Activity activity) {

			}

			@Override
			public void onActivityPaused(Activity activity) {

			}

			@Override
			public void onActivityStopped(Activity activity) {

			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

			}

			@Override
			public void onActivityDestroyed(Activity activity) {

			}
		});
	}

	private void setUserId(String userId) {
		mUserId = userId;
	}

	public String getUserId() {
		return mUserId;
	}

	public void setGAID(String gaid) {
		mGAID = gaid;
	}

	public String getGaid() {
		return mGAID;
	}
	public String getAdType() {
		return adType;
	}

	public Activity getActivity() {
		return mActivity;
	}

	public Context getContext() {
		return mContext;
	}

	/**
	 * Stops the loader and drops the stored activity. mInitialized stays true, so a later init
	 * call does not rebuild or restart anything.
	 */
	public void shutdown() {
		mAdLoader.shutdown();
		mActivity = null;
	}

    /**
     * 广告加载
     * */
	public void loadAd(MyAdSize size, final ReportAdListener listener) {
		// The retry action repeats the same lookup with the same size and listener, then the first
		// load runs. The listener's placement name chooses the placement.
		listener.setOnRetryAction(() -> {
			loadAd(listener.getPlacement(), size, listener);
		});

		loadAd(listener.getPlacement(), size, listener);
	}
	/**
	 * 广告加载
     * */
	public void loadAd(String placementName, MyAdSize size, MyAdListener listener) {
		// Stores the latest name requested through this overload, which getAdType returns, and
		// always asks for auto-refresh. The other load methods leave adType unchanged.
		adType = placementName;
		loadAd(placementName, size, listener, true);
	}

	/**
	 * 广告加载
	 * @param placementName ✎参考 AdConst.class 下的参数
	 * @param size 广告大小
	 * @param autoRefresh 是否自动刷新
	 * */
	public void loadAd(String placementName, MyAdSize size, MyAdListener listener, boolean autoRefresh) {
		// Before init this returns silently, and no error reaches the listener.
		if (!mInitialized) return;

		boolean found = false;
		// The loop scans every placement instead of stopping at the first match, so duplicate
		// names each lead to a load or an error. Example: two entries named GiftRain, one enabled
		// and one disabled, give one loader request and one onError with code 0.
		for (AdConfigBean.AdConfig.Placement placement : mAdConfig.placements) {
			if (placement.name.equals(placementName)) {
				found = true;
				if (placement.enable) {
					mAdLoader.loadAd(placement, size, listener, autoRefresh);
				} else {
					// A disabled placement is reported synchronously with code 0 and an empty
					// AdUnit, so listeners get no unit details in this case.
					listener.onError(new MyAdError(0, "placement disabled"), new AdConfigBean.AdConfig.AdUnit());
				}
			}
		}
		// An unknown name is only logged, and only while AdLog is enabled.
		if (!found) AdLog.e("no placement found:" + placementName);
	}

	public void loadIntAd(final ReportAdListener listener) {
		listener.setOnRetryAction(() -> {
			loadIntAd(listener.getPlacement(), listener);
		});

		loadIntAd(listener.getPlacement(), listener);
	}

	public void loadIntAd(String placementName, MyAdListener listener) {
		if (!mInitialized) return;

		boolean found = false;
		for (AdConfigBean.AdConfig.Placement placement : mAdConfig.placements) {
			if (placement.name.equals(placementName)) {
				found = true;
				if (placement.enable) {
					mAdLoader.loadIntAd(placement, listener);
				} else {
					listener.onError(new MyAdError(0, "placement disabled"), new AdConfigBean.AdConfig.AdUnit());
				}
			}
		}
		if (!found) AdLog.e("no placement found:" + placementName);
	}

	/**
	 * Same lookup rules as loadIntAd. The loader keeps AdManager's activity for the reward units.
	 */
	public void loadRewardAd(String placementName, MyAdListener listener) {
		if (!mInitialized) return;

		boolean found = false;
		for (AdConfigBean.AdConfig.Placement placement : mAdConfig.placements) {
			if (placement.name.equals(placementName)) {
				found = true;
				if (placement.enable) {
					// Uses the activity stored by init, not one from the caller; after shutdown
					// this value is null.
					mAdLoader.loadRewardAd(mActivity, placement, listener);
				} else {
					listener.onError(new MyAdError(0, "placement disabled"), new AdConfigBean.AdConfig.AdUnit());
				}
			}
		}
		if (!found) AdLog.e("no placement found:" + placementName);
	}

	/**
	 * Returns the first placement with this name, or null when none matches or the placement list
	 * is null. Unlike the load methods, it stops at the first match.
	 */
	private AdConfigBean.AdConfig.Placement findPlacement(String placementName) {
		if (mAdConfig.placements == null) {
			AdLog.e("no placements in ad config, some thing go wrong!");
			return null;
		}

		for (AdConfigBean.AdConfig.Placement placement : mAdConfig.placements) {
			if (placement.name.equals(placementName)) {
				return placement;
			}
		}

		return null;
	}

	public void onConfigUpdate() {
		AdLog.i("ad config update...");
		mAdConfig.getMax_used_platform();
		// Replaces the config reference and passes it to the loader. The load and cache methods
		// read mAdConfig on every call, so they see the new placements at once.
		mAdConfig = ConfigLoader.instance().getAdConfig();

		mAdLoader.onConfigUpdate(mAdConfig);
	}

	/**
	 * Only placements that are both matching and enabled are passed to the loader for eviction.
	 */
	public void removeCache(String placementName) {
		if (null != mAdConfig && mAdConfig.placements != null) {
            for (AdConfigBean.AdConfig.Placement placement : this.mAdConfig.placements) {
                if (placement.name.equals(placementName) && placement.enable) {
					mAdLoader.removeAdCache(placement);
                }
            }
        } else {
			Log.d("ad config", "ad config placements == null");
		}
	}

	/**
	 * Returns true when the config holds an enabled placement with this name; the loader is not
	 * consulted.
	 */
	public boolean isInCache(String placementName) {
		if (null != mAdConfig && mAdConfig.placements != null) {
			for (AdConfigBean.AdConfig.Placement placement : this.mAdConfig.placements) {
				if (placement.name.equals(placementName) && placement.enable) {
					return true;
				}
			}
		}
		return false;
	}

	public void removeAdListener(String placementName) {
		if (null != mAdConfig && mAdConfig.placements != null) {
			for (AdConfigBean.AdConfig.Placement placement : this.mAdConfig.placements) {
				if (placement.name.equals(placementName) && placement.enable) {
					mAdLoader.removeAdListener(placement);
				}
			}
		} else {
			Log.d("ad config", "ad config placements == null");
		}
	}

	public void setAutoRefresh(String placementName) {
		mAdLoader.setAutoRefresh(placementName);
	}

	/**
	 * Returns true when any enabled placement has an enabled unit on this platform. Putting
	 * platform first in equals means a unit with a null platform is just skipped. Example: "max"
	 * with one enabled placement holding a disabled max unit returns false.
	 */
	public boolean isAdPlatformNeeded(String platform) {
		if (null != mAdConfig && mAdConfig.placements != null) {
			for (AdConfigBean.AdConfig.Placement placement : this.mAdConfig.placements) {
				if (!placement.enable) {
					continue;
				}
				for (AdConfigBean.AdConfig.AdUnit unit : placement.units) {
					if (platform.equals(unit.platform) && unit.enable) {
						return true;
					}
				}
			}
		}
		return false;
	}


	public interface AnalyticsCallback {
		void onEvent(String name, Map<String, String> attributes);
	}


	private AnalyticsCallback mEventCallback;

	public void setAnalyticsCallback(AnalyticsCallback analyticsCallback) {
		this.mEventCallback = analyticsCallback;
	}

	public AnalyticsCallback getAnalyticsCallback() {
		return mEventCallback;
	}

}
