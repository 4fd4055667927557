/*
 * Loads InMobi banners and interstitials and turns InMobi SDK events into AdapterCallback calls.
 * Each loadBanner call builds its own container and listener, and that listener holds the callback
 * from the same call. Interstitials route their events through mCallbackMap, keyed by ad id. The
 * entry is written right after load() starts, so a later loadInt with the same id replaces the
 * callback that events from earlier requests reach. loadInt needs init() to succeed first, which
 * it does once AdManager has an activity.
 */
package com.jaltalor.cointown.ad;

import android.content.Context;
import android.widget.RelativeLayout;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.BannerAdEventListener;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.jaltalor.cointown.util.DisplayUtil;
import com.zallevia.goldentime.common.utils.LogUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

public class InMobiAdapter extends MediationAdapter {

    private String TAG = "Inmobi";

    /**
     * Set by init() once an activity exists; nothing in this class clears it.
     */
    boolean mInitialized = false;
    /**
     * Holds interstitial state per ad id, one entry per id; each loadInt for that id overwrites
     * it, and this class never removes it.
     */
    private HashMap<String, AdState> mCallbackMap = new HashMap<>();

    @Override
    public void loadBanner(Context context, String adId, MyAdSize size, final AdapterCallback callback, final String requestId) {
        final RelativeLayout adContainer = new RelativeLayout(context);

        // The default is the 300x250 rectangle, and the empty branch below keeps it for
        // native-sized or tall requests; for example, height 250 gives 300x250 and height 50 gives
        // 320x50.
        int width = 300;
        int height = 250;
        if(size.equals(MyAdSize.NATIVESIZE)||size.height>=200){

        }else {
            width = 320;
            height = 50;
        }

        // Sizes are in dp and are converted to pixels for the container and, below, for the banner
        // itself.
        adContainer.setLayoutParams(new RelativeLayout.LayoutParams(DisplayUtil.dip2px(context,width),
                DisplayUtil.dip2px(context,height)));

        // InMobi placement ids are numeric, so a non-numeric id fails through the callback before
        // any SDK object is created.
        long id;
        try {
            id = Long.parseLong(adId);
        } catch (NumberFormatException nfe) {
            callback.onError(MyAdError.Error_AdidError);
            return;
        }

        final InMobiBanner banner = new InMobiBanner(context, id);

        RelativeLayout.LayoutParams bannerLayoutParams = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(context,width),
                DisplayUtil.dip2px(context,height));
        // The banner sits at the bottom centre of its container.
        bannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bannerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        adContainer.addView(banner, bannerLayoutParams);

        LogUtil.d("imobi", "imobi banner loadBanner w>>>"+width+" h>>>"+height);
        banner.setListener(new BannerAdEventListener() {
            @Override
            public void onAdLoadSucceeded(InMobiBanner inMobiBanner) {
                // The caller gets the container rather than the bare banner, wrapped with the
                // platform name "inmob" and the ad id.
                NativeAd nativeAd = new NativeAd(adContainer, inMobiBanner, "inmob",adId);
                callback.onAdLoaded(nativeAd);
                LogUtil.d("imobi", "imobi banner onAdLoadSucceeded>>>");
            }

            @Override
            public void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus inMobiAdRequestStatus) {
                // The error code is the ordinal of InMobi's status code enum, so it depends on
                // that enum's declaration order.
                callback.onError(new MyAdError(inMobiAdRequestStatus.getStatusCode().ordinal(),inMobiAdRequestStatus.getMessage()));
                // The ad id is attached to the crash report's user data, then the failure goes to
                // the Unity object "Main Camera" through its ReportBuglyAdLoadFail method.
                CrashReport.putUserData(context,"adid",adId);
                UnityPlayer.UnitySendMessage("Main Camera","ReportBuglyAdLoadFail","inmob:"+inMobiAdRequestStatus.getMessage());
                LogUtil.d("imobi", "imobi banner onAdLoadFailed>>>"+inMobiAdRequestStatus.getMessage());
            }

            @Override
            public void onAdClicked(InMobiBanner inMobiBanner, Map<Object, Object> map) {
                callback.onAdClicked();

            }

            @Override
            public void onAdDisplayed(InMobiBanner inMobiBanner) {
                callback.onAdImpression();
            }

            @Override
            public void onAdDismissed(InMobiBanner inMobiBanner) {
                callback.onAdClosed();
            }
        });

        banner.load();
    }

    @Override
    public void loadInt(final Context context, final String adId, final AdapterCallback callback) {
        // No interstitial is requested until init() succeeds, that is, until AdManager has an
        // activity.
        if(!init()){
            callback.onError(MyAdError.Error_NotInitialized);
            return;
        }
        LogUtil.d("adlog","adId>>>>"+adId);
        long id;
        // As for banners, a non-numeric id is reported as Error_AdidError before any request.
        try {
            id = Long.parseLong(adId);
        } catch (NumberFormatException nfe) {
            callback.onError(MyAdError.Error_AdidError);
            return;
        }
        // Created without a listener; the one set below handles every event for this request.
        final InMobiInterstitial interstitialAd = new InMobiInterstitial(context, id, null);
        interstitialAd.setListener(new InterstitialAdEventListener() {
            @Override
            public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial, AdMetaInfo adMetaInfo) {
                LogUtil.d(TAG,"onAdLoadSuccessful with adId " + adId);
                // An ad that loaded but is not ready is only logged: the caller is not told, and
                // the loading flag stays true.
                if (inMobiInterstitial.isReady()) {
                    // The state is looked up by adId when the event arrives, so it reaches
                    // whichever callback the latest loadInt for this id stored.
                    mCallbackMap.get(adId).callback.onAdLoaded(new InmobiIntAd(adId, interstitialAd));
                    mCallbackMap.get(adId).loading = false;
                } else {
                    LogUtil.d(TAG,"onAdLoadSuccessful inMobiInterstitial not ready");
                }
            }

            @Override
            public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
                LogUtil.d(TAG, "Unable to load interstitial ad (error message: " + inMobiAdRequestStatus.getMessage());
                UnityPlayer.UnitySendMessage("Main Camera","ReportBuglyAdLoadFail","Inmobi ad:"+inMobiAdRequestStatus.getMessage());
                // A load failure is reported to Unity and to the caller's callback, and clears the
                // loading flag.
                if (mCallbackMap.containsKey(adId)) {
                    mCallbackMap.get(adId).callback.onError(new MyAdError(inMobiAdRequestStatus.getStatusCode().ordinal(),inMobiAdRequestStatus.getMessage()));
                    mCallbackMap.get(adId).loading = false;
                }
            }

            @Override
            public void onAdFetchSuccessful(InMobiInterstitial inMobiInterstitial, AdMetaInfo adMetaInfo) {
                LogUtil.d(TAG,"onAdFetchSuccessful with adId " + adId);
            }

            @Override
            public void onAdClicked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                LogUtil.d(TAG, "onAdClicked " + map.size());
                if (mCallbackMap.containsKey(adId)) {
                    mCallbackMap.get(adId).callback.onAdClicked();
                    mCallbackMap.get(adId).loading = false;
                } else {
                    AdLog.e("no callback found for InMobi ad placement:" + adId);
                }
            }

            @Override
            public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {
                LogUtil.d(TAG, "onAdWillDisplay");
            }

            @Override
            public void onAdDisplayed(InMobiInterstitial inMobiInterstitial, AdMetaInfo adMetaInfo) {
                LogUtil.d(TAG, "onAdDisplayed");
                if (mCallbackMap.containsKey(adId)) {
                    // Display is forwarded as the impression, then as completion.
                    mCallbackMap.get(adId).callback.onAdImpression();
                    mCallbackMap.get(adId).callback.onAdCompleted();
                    mCallbackMap.get(adId).loading = false;
                } else {
                    AdLog.e("no callback found for InMobi ad placement:" + adId);
                }
            }

            @Override
            public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
                LogUtil.d(TAG, "onAdDisplayFailed");
                if (mCallbackMap.containsKey(adId)) {
                    mCallbackMap.get(adId).loading = false;
                }
            }

            @Override
            public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
                LogUtil.d(TAG, "onAdDismissed");
                if (mCallbackMap.containsKey(adId)) {
                    mCallbackMap.get(adId).callback.onAdClosed();
                    mCallbackMap.get(adId).loading = false;
                } else {
                    AdLog.e("no callback found for InMobi ad placement:" + adId);
                }
            }
        });

        // load() starts first and the state is stored right after; the listener reads the map only
        // when an event arrives.
        interstitialAd.load();
        mCallbackMap.put(adId, new AdState(true, callback));
    }


    /**
     * Returns false while AdManager has no activity; once it has succeeded, it returns true
     * without checking again.
     */
    private boolean init() {
        if (!mInitialized) {
            if (AdManager.instance().getActivity()==null){
                return false;
            }
            mInitialized = true;
        }
        return  true;
    }

    /**
     * Pairs the caller's callback with a loading flag. The flag is true from loadInt until a load
     * failure, a ready load, a click, a display, a display failure or a dismissal clears it.
     */
    private static class AdState {
        public boolean loading;
        public AdapterCallback callback;

        public AdState(boolean loading, AdapterCallback callback) {
            this.loading = loading;
            this.callback = callback;
        }
    }
}
