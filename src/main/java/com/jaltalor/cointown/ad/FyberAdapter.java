/*
 * Connects two Fyber SDKs to the mediation layer: FairBid for interstitials and Inneractive ad
 * spots for banners. loadInt installs a FyberAdListener through a static Interstitial method and
 * then requests the placement; when the placement becomes available it reports a FyberIntAd.
 * loadBanner creates a spot with an ad-view controller and requests a muted-video ad. On success
 * it attaches an events listener to the selected controller, binds that controller into an
 * inflated container and reports the container as a NativeAd. loadNative only logs the id it was
 * given.
 */
package com.jaltalor.cointown.ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.fyber.fairbid.ads.ImpressionData;
import com.fyber.fairbid.ads.Interstitial;
import com.fyber.fairbid.ads.interstitial.InterstitialListener;
import com.fyber.inneractive.sdk.external.InneractiveAdRequest;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListener;
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;
import com.fyber.inneractive.sdk.external.InneractiveUserConfig;
import com.jaltalor.cointown.R;
import com.zallevia.goldentime.common.utils.LogUtil;
import com.unity3d.player.UnityPlayer;

import java.util.Locale;

public class FyberAdapter extends MediationAdapter {

    @Override
    public void loadInt(Context context, String platformUnitId, AdapterCallback callback) {
        // The listener is installed through a static method on Interstitial, not on a per-request
        // object; its onAvailable override wraps the placement id in a FyberIntAd for the
        // callback.
        Interstitial.setInterstitialListener(new FyberAdListener(callback){
            @Override
            public void onAvailable(String placementId) {
                AdLog.d("fyber ad available");
                MyAd fyberIntAd = new FyberIntAd(placementId);
                mCallback.onAdLoaded(fyberIntAd);
            }
        });
        Interstitial.request(platformUnitId);
    }

    @Override
    public void loadBanner(Context context, String platformUnitId, MyAdSize adSize, AdapterCallback callback,String requestId) {
       // One spot per banner request; the request and success listener below both refer to this
       // same instance.
       final InneractiveAdSpot bannerSpot = InneractiveAdSpotManager.get().createSpot();
        InneractiveAdViewUnitController controller = new InneractiveAdViewUnitController();
        bannerSpot.addUnitController(controller);
        InneractiveAdRequest request = new InneractiveAdRequest(platformUnitId);
        InneractiveUserConfig userConfig = new InneractiveUserConfig();
        request.setUserParams(userConfig);
        // Video in the banner starts muted, and the user config is left at its defaults.
        request.setMuteVideo(true);
        bannerSpot.requestAd(request);
        AdLog.i("fyber banner load "+platformUnitId);
        bannerSpot.setRequestListener(new InneractiveAdSpot.RequestListener() {
            @Override
            public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot spot) {
                LogUtil.d("adlog", "Succeed loading Square! onInneractiveSuccessfulAdRequest");
                // A success reported for some other spot is logged and ignored, so this callback
                // answers only for its own request.
                if (spot != bannerSpot) {
                    LogUtil.d("adlog", "Wrong Banner Spot: Received - " + spot + ", Actual - " + bannerSpot);
                    return;
                }
                // Impressions and clicks of the shown banner reach the callback through this
                // events listener; display errors are only reported to Unity and logged, not
                // passed to the callback.
                InneractiveAdViewUnitController selectedController = (InneractiveAdViewUnitController) bannerSpot.getSelectedUnitController();
                if (selectedController != null) {
                    selectedController.setEventsListener(new InneractiveAdViewEventsListener() {
                        @Override
                        public void onAdImpression(InneractiveAdSpot inneractiveAdSpot) {
                            callback.onAdImpression();
                        }

                        @Override
                        public void onAdClicked(InneractiveAdSpot inneractiveAdSpot) {
                            LogUtil.d("adlog", "onAdClicked");
                            callback.onAdClicked();
                        }

                        @Override
                        public void onAdWillCloseInternalBrowser(InneractiveAdSpot inneractiveAdSpot) {
                            LogUtil.d("adlog", "onAdWillCloseInternalBrowser");
                        }

                        @Override
                        public void onAdWillOpenExternalApp(InneractiveAdSpot inneractiveAdSpot) {
                            LogUtil.d("adlog", "onAdWillOpenExternalApp");
                        }

                        @Override
                        public void onAdEnteredErrorState(InneractiveAdSpot inneractiveAdSpot, InneractiveUnitController.AdDisplayError adDisplayError) {
                            String fyberError = "fyber onAdEnteredErrorState getErrorMessage>>" + adDisplayError.getMessage();
                            UnityPlayer.UnitySendMessage("Main Camera", "ReportBuglyAdLoadFail", "fyber banner " +
                                    "onAdEnteredErrorState:" + adDisplayError.getMessage());
                            LogUtil.d("adlog", fyberError);
                        }

                        @Override
                        public void onAdCollapsed(InneractiveAdSpot inneractiveAdSpot) {

                        }

                        @Override
                        public void onAdResized(InneractiveAdSpot inneractiveAdSpot) {

                        }

                        @Override
                        public void onAdExpanded(InneractiveAdSpot inneractiveAdSpot) {

                        }
                    });
                    AdLog.i("onAdImpression");
                    // When the selected controller is null or the spot is not ready, neither
                    // onAdLoaded nor onError is called for this request.
                    if (bannerSpot.isReady()) {
                        ViewGroup bannerView;
                        int adViewID = R.layout.fyber_banner_container;
                        ViewGroup inflateView = (ViewGroup) LayoutInflater.from(context).inflate(adViewID, null, false);
                        bannerView = inflateView.findViewById(R.id.bannerView);
                        selectedController.bindView(bannerView);
                        // The wrapper gets the bound container view and a null Ad, tagged "fyber"
                        // with the requested unit id.
                        MyAd myAd = new NativeAd(bannerView, null, "fyber", platformUnitId);
                        callback.onAdLoaded(myAd);
                    }
                }
            }

            @Override
            public void onInneractiveFailedAdRequest(InneractiveAdSpot inneractiveAdSpot, InneractiveErrorCode inneractiveErrorCode) {
                LogUtil.d("adlog", "Failed loading Square! with error: " + inneractiveErrorCode);
                String msgFailed = "fyber ad failed";
                // The MyAdError code is the ordinal of the Inneractive error enum, and the message
                // is always "fyber ad failed".
                MyAdError adError = new MyAdError(inneractiveErrorCode.ordinal(), msgFailed);
                callback.onError(adError);
            }
        });
    }

    @Override
    public void loadNative(Context context, String platformUnitId, MyAdSize adSize, NativeType type, AdShowOption option, AdapterCallback callback,String requestId) {
        LogUtil.d("adlog", "fyber loadNative adId\u300b\u300b\u300b" + platformUnitId);
    }


    /**
     * Maps FairBid interstitial events onto the AdapterCallback: show becomes an impression, click
     * a click and hide a close. A show failure becomes Error_Internal and an unavailable placement
     * Error_NoFill, and both are sent to Unity as well unless the default locale's country is
     * "CN". onAvailable only logs here, which is why loadInt overrides it.
     */
    private static class FyberAdListener implements InterstitialListener {
        protected AdapterCallback mCallback;
        public FyberAdListener(AdapterCallback callback) {
            mCallback = callback;
        }
        @Override
        public void onRequestStart(String placementId) {

        }

        @Override
        public void onShow(String placementId, ImpressionData impressionData) {
            mCallback.onAdImpression();
        }

        @Override
        public void onClick(String placementId) {
            mCallback.onAdClicked();
        }

        @Override
        public void onHide(String placementId) {
            mCallback.onAdClosed();
        }

        @Override
        public void onShowFailure(String placementId, ImpressionData impressionData) {
            // The callback hears of the failure before it is reported to Unity.
            mCallback.onError(MyAdError.Error_Internal);
            if(!Locale.getDefault().getCountry().equals("CN")){
                String errorMsg = "Fyber: "+placementId+" load failed";
                UnityPlayer.UnitySendMessage("Main Camera", "ReportBuglyAdLoadFail", errorMsg);
            }
        }

        @Override
        public void onAvailable(String placementId) {
            AdLog.d("fyber ad available");
        }

        @Override
        public void onUnavailable(String placementId) {
            mCallback.onError(MyAdError.Error_NoFill);
            if(!Locale.getDefault().getCountry().equals("CN")){
                String errorMsg = "Fyber: "+placementId+" no fill";
                UnityPlayer.UnitySendMessage("Main Camera", "ReportBuglyAdLoadFail", errorMsg);
            }
            AdLog.d("fyber ad unavailable");
        }
    }

}
