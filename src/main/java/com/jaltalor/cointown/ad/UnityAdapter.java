/*
 * Loads Unity Ads banners, interstitials and rewarded ads and turns SDK events into
 * AdapterCallback calls. Every load first runs init, which registers one UnityAds listener once
 * AdManager holds an activity; until then loads fail as not initialized. Interstitial and rewarded
 * loads store their callback in a map keyed by placement id, and the shared listener looks up that
 * map for ready, start and finish events. Banners use the single global banner listener instead,
 * which is replaced on each banner load.
 */
package com.jaltalor.cointown.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.zallevia.goldentime.common.utils.LogUtil;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.player.UnityPlayer;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;
import com.unity3d.services.banners.view.BannerPosition;

import java.util.HashMap;

public class UnityAdapter extends MediationAdapter {

    /**
     * Per-placement entry. loading stays true until the load has been reported, so ready events
     * report at most once per load request.
     */
    private static class AdState{
        public boolean loading;
        public AdapterCallback callback;

        public AdState(boolean loading, AdapterCallback callback){
            this.loading = loading;
            this.callback = callback;
        }
    }
    /**
     * Set once by init and never reset, so the listener is added only once per adapter.
     */
    boolean mInitialized = false;
    /**
     * Holds one entry per placement id. A newer interstitial or rewarded load on the same id
     * replaces the older callback, and entries are kept after an ad finishes.
     */
    private HashMap<String, AdState> mCallbackMap = new HashMap<>();
    private UnityAdsListener mAdListener;

    @Override
    public void loadBanner(Context context, final String placementId, final MyAdSize adSize, final AdapterCallback callback, String requestId) {
        if(!init()){
            callback.onError(MyAdError.Error_NotInitialized);
            return;
        }
        // UnityBanners holds one listener, so this replaces the one from any earlier banner load,
        // and events reach only the latest callback.
        UnityBanners.setBannerListener(new IUnityBannerListener() {
            @Override
            public void onUnityBannerLoaded(String placementId, View view) {
                LogUtil.d("unitybanner", "onUnityBannerLoaded placementId>>>" + placementId);
                callback.onAdLoaded(new UnityBannerAd(placementId, view));
            }

            @Override
            public void onUnityBannerUnloaded(String placementId) {
                LogUtil.d("unitybanner", "onUnityBannerUnloaded placementId>>>" +placementId);
            }

            @Override
            public void onUnityBannerShow(String placementId) {
                LogUtil.d("unitybanner", "onUnityBannerShow placementId>>>" +placementId);
                callback.onAdImpression();
            }

            @Override
            public void onUnityBannerClick(String placementId) {
                callback.onAdClicked();
            }

            @Override
            public void onUnityBannerHide(String placementId) {

            }

            @Override
            public void onUnityBannerError(String s) {
                LogUtil.d("unitybanner", "onUnityBannerError message>>>" +s);
                // Banner errors are reported with code 0 and the SDK's message.
                callback.onError(new MyAdError(0, s));
            }
        });

        // Any earlier banner is destroyed before the new one is loaded into the AdManager activity
        // and placed at the bottom centre.
        UnityBanners.destroy();

        UnityBanners.loadBanner(AdManager.instance().getActivity(), placementId);
        UnityBanners.setBannerPosition(BannerPosition.BOTTOM_CENTER);
    }

    @Override
    public void loadInt(Context context, String placementId, AdapterCallback callback){
        if(!init()){
            callback.onError(MyAdError.Error_NotInitialized);
            return;
        }
        // A placement that is already ready is reported at once. Its entry is then stored with
        // loading=false, so the next ready event does not report the load again.
        if(UnityAds.isReady(placementId)){
            UnityAd ad = new UnityAd(placementId);
            callback.onAdLoaded(ad);
        }
        mCallbackMap.put(placementId, new AdState(!UnityAds.isReady(placementId), callback));
    }

    /**
     * Same flow as loadInt. Both share the placement map, so the two kinds of load on one id
     * overwrite each other's entry.
     */
    @Override
    public void loadReward(Activity activity, String placementId, AdapterCallback callback){
        if(!init()){
            callback.onError(MyAdError.Error_NotInitialized);
            return;
        }
        if(UnityAds.isReady(placementId)){
            UnityAd ad = new UnityAd(placementId);
            callback.onAdLoaded(ad);
        }
        mCallbackMap.put(placementId, new AdState(!UnityAds.isReady(placementId), callback));
    }

    private class UnityAdsListener implements IUnityAdsListener {

        @Override
        public void onUnityAdsReady(String placementId) {
            LogUtil.d("adlog", "unity ad ready:" + placementId);
            // Only placements with a pending load are reported; ready events for placements never
            // requested, or already reported, are only logged.
            if(mCallbackMap.containsKey(placementId) && mCallbackMap.get(placementId).loading){
                mCallbackMap.get(placementId).callback.onAdLoaded(new UnityAd(placementId));
                mCallbackMap.get(placementId).loading = false;
            }
        }

        @Override
        public void onUnityAdsStart(String placementId) {
            LogUtil.d("adlog", "unity ad start:" + placementId);
            if(mCallbackMap.containsKey(placementId)){
                // Each start counts as an impression for the latest callback stored for that
                // placement.
                mCallbackMap.get(placementId).callback.onAdImpression();
            }
        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
            LogUtil.d("adlog", "unity ad finish:" + placementId + " state:" + finishState.toString());
            if(mCallbackMap.containsKey(placementId)){
                // COMPLETED reports completion and reward, and ERROR reports an internal error.
                // Any other state, such as SKIPPED, gives no reward, and onAdClosed follows in
                // every case.
                if(finishState == UnityAds.FinishState.COMPLETED){
                    mCallbackMap.get(placementId).callback.onAdCompleted();
                    mCallbackMap.get(placementId).callback.onAdRewarded();
                }else if(finishState == UnityAds.FinishState.ERROR){
                    mCallbackMap.get(placementId).callback.onError(MyAdError.Error_Internal);
                }

                mCallbackMap.get(placementId).callback.onAdClosed();
            } else{
                LogUtil.d("adlog", "no callback found for unity ad placement:" + placementId);
            }
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
            LogUtil.d("adlog", "unity error:" + message);
            // 上报adLoadFail
            UnityPlayer.UnitySendMessage("Main Camera", "ReportBuglyAdLoadFail", "unity ad:" + message);
        }
    }

    /**
     * Returns false without side effects while AdManager has no activity, so a later load tries
     * again. After the first success it returns true at once.
     */
    private  boolean init(){
        if(!mInitialized){
            if(AdManager.instance().getActivity() != null){
                mInitialized = true;
                mAdListener = new UnityAdsListener();
                UnityAds.addListener(mAdListener);
            }else{
                return false;
            }
        }
        return true;
    }

}
