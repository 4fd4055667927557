/*
 * Connects the Facebook Audience Network SDK to the mediation layer. Each load method creates an
 * SDK ad object, attaches a FacebookAdListener that forwards SDK events to the given
 * AdapterCallback, and starts an asynchronous load. On success the load-specific onAdLoaded
 * override hands a MyAd to the callback: FBIntAd for interstitials, NativeAd around a view for
 * banners and native layouts, or the loaded object itself for native interstitials and splash ads.
 * For native and native-banner ads, inflateAd first builds the view from the ad's metadata,
 * picking a layout, a media height and the clickable views from the requested MyAdSize and the
 * clickableArea option.
 */
package com.jaltalor.cointown.ad;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.jaltalor.cointown.R;
import com.jaltalor.cointown.util.DisplayUtil;
import com.zallevia.goldentime.common.utils.LogUtil;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Locale;

public class FacebookAdapter extends MediationAdapter {
    @Override
    public void loadInt(Context context, String platformUnitId, final AdapterCallback callback) {
        // The interstitial is held in a final local so the listener's onAdLoaded can wrap this
        // same SDK instance in FBIntAd; every other event goes through FacebookAdListener's shared
        // handling.
        final InterstitialAd interstitialAd = new InterstitialAd(context, platformUnitId);
        FacebookAdListener listener = new FacebookAdListener(callback){
            public void onAdLoaded(Ad ad) {
                MyAd intAd = new FBIntAd(interstitialAd);
                mCallback.onAdLoaded(intAd);
            }
        };
        //异步
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig()
                .withAdListener(listener)
                .build());
    }

    @Override
    public void loadBanner(Context context, String platformUnitId, final MyAdSize adSize, final AdapterCallback callback,String requestId) {
        AdSize size = convertAdSizeForFacebook(adSize);
        final AdView adView = new AdView(context, platformUnitId, size);
        FacebookAdListener listener = new FacebookAdListener(callback) {
            @Override
            public void onAdLoaded(Ad ad) {
                // The AdView created above, not a view taken from the Ad argument, is what gets
                // wrapped, tagged "facebook" with the placement id reported by the loaded ad.
                NativeAd nativeAd = new NativeAd(adView, ad, "facebook", ad.getPlacementId());
                mCallback.onAdLoaded(nativeAd);
            }
        };
        adView.loadAd(adView.buildLoadAdConfig().withAdListener(listener).build());
    }

    @Override
    public void loadNative(final Context context, String platformUnitId, final MyAdSize adSize, final NativeType type, final AdShowOption option, final AdapterCallback callback,String requestId) {
        FacebookAdListener listener = new FacebookAdListener(callback) {

            @Override
            public void onAdLoaded(Ad ad) {
                // Only NATIVE and NATIVE_BANNER are inflated into a NativeAdLayout; for any other
                // type the Ad passed to the listener is cast straight to MyAd.
                if (type == NativeType.NATIVE || type == NativeType.NATIVE_BANNER) {
                    NativeAdLayout nativeAdLayout = inflateAd(context, (NativeAdBase) ad, adSize,option.clickableArea);
                    MyAd myAd = new NativeAd(nativeAdLayout, ad, "facebook", ad.getPlacementId());
                    mCallback.onAdLoaded(myAd);
                } else {
                    mCallback.onAdLoaded((MyAd) ad);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // The base handler forwards the click to the callback before any cached
                // result-page ad is evicted.
                super.onAdClicked(ad);
                // The cache key is chosen by size. Height checks come first, so a size matching
                // either result-page height never reaches the FULL_WIDTH check.
                if (adSize.height == MyAdSize.RESULT_NATIVE_SIZE.height) {
                    //大图广告点击移除
                    AdManager.instance().removeCache("result_native");
                } else if (adSize.height == MyAdSize.SUP_RESULT_NATIVE_SIZE.height) {
                    AdManager.instance().removeCache("super_resultpage");
                } else if(adSize.width == MyAdSize.FULL_WIDTH){
                    // A full-width size whose height matches neither result-page height evicts
                    // "resultpage_new"; every other size leaves the cache alone.
                    AdManager.instance().removeCache("resultpage_new");
                }
            }
        };
        NativeAdBase nativeAd;
        AdLog.d("loadNative type>>>>>" + type + " adSize.width>>>" + adSize.width + " adSize.height" + adSize.height);
        switch (type) {
            case NATIVE:
                nativeAd = new com.facebook.ads.NativeAd(context, platformUnitId);
                break;
            case NATIVE_BANNER:
                nativeAd = new NativeBannerAd(context, platformUnitId);
                break;
            case NATIVE_INT:
                // The native interstitial receives the same listener twice: through
                // setIntAdListener here and through the load config below.
                FBNativeIntAd ad = new FBNativeIntAd(context, platformUnitId, option);
                ad.setIntAdListener(listener);
                nativeAd = ad;
                break;

            // Types outside the three cases are loaded as a plain NativeAd, the same as NATIVE.
            default:
                nativeAd = new com.facebook.ads.NativeAd(context, platformUnitId);
        }

        // The load is asynchronous, so the result reaches the callback only through the listener's
        // methods.
        nativeAd.loadAd(
                nativeAd.buildLoadAdConfig()
                        .withAdListener(listener)
                        .build());
    }

    @Override
    public void loadSplash(Context context, String platformUnitId, AdShowOption option, final AdapterCallback callback) {
        FacebookAdListener listener = new FacebookAdListener(callback) {
            @Override
            public void onAdLoaded(Ad ad) {
                mCallback.onAdLoaded((MyAd) ad);
            }
        };

        // As with the native interstitial, the splash ad gets the listener both as its
        // interstitial listener and in its load config, and its onAdLoaded casts the loaded Ad
        // directly to MyAd.
        FBSplashAd ad = new FBSplashAd(context, platformUnitId, option);
        ad.setIntAdListener(listener);
        ad.loadAd(ad.buildLoadAdConfig().withAdListener(listener).build());
    }

    /**
     * A single class implements the interstitial, native and rewarded-video listener interfaces,
     * so one object can be passed to every load path. Each SDK event maps to one AdapterCallback
     * method. onAdLoaded does nothing here, so each load method overrides it to build the MyAd it
     * reports.
     */
    public static class FacebookAdListener implements InterstitialAdListener, NativeAdListener, RewardedVideoAdListener {
        protected AdapterCallback mCallback;

        public FacebookAdListener(AdapterCallback callback) {
            mCallback = callback;
        }


        @Override
        public void onInterstitialDisplayed(Ad ad) {
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            mCallback.onAdClosed();
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            // The error is forwarded to the callback first. Then, unless the default locale's
            // country is "CN", it is sent to the Unity object "Main Camera" through
            // ReportBuglyAdLoadFail as "Facebook: <message> ad.getPlacementId()>>><id>".
            mCallback.onError(new MyAdError(adError.getErrorCode(),adError.getErrorMessage()));
            if(!Locale.getDefault().getCountry().equals("CN")){
                String errorMsg = "Facebook: "+adError.getErrorMessage()+" ad.getPlacementId()>>>"+ad.getPlacementId();
                LogUtil.d("adlog", "errorMsg>>>"+errorMsg);
                UnityPlayer.UnitySendMessage("Main Camera", "ReportBuglyAdLoadFail", errorMsg);
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
        }

        @Override
        public void onAdClicked(Ad ad) {
            mCallback.onAdClicked();
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            mCallback.onAdImpression();
        }

        @Override
        public void onMediaDownloaded(Ad ad) {

        }

        @Override
        public void onRewardedVideoCompleted() {
            // Completion is reported before the reward, in that order, on every finished rewarded
            // video.
            mCallback.onAdCompleted();
            mCallback.onAdRewarded();
        }

        @Override
        public void onRewardedVideoClosed() {
            mCallback.onAdClosed();
        }
    }

    // ----------------------- helpers -----------------------

    private AdSize convertAdSizeForFacebook(MyAdSize adSize) {

        // The three banner sizes all map to the fixed 50-high banner, MEDIUMRECTANGLE and
        // NATIVESIZE map to the 250-high rectangle, and any other size is passed through as a
        // custom AdSize built from its own width and height.
        if (adSize.equals(MyAdSize.BIGBANNER)) {
            return AdSize.BANNER_HEIGHT_50;
        } else if (adSize.equals(MyAdSize.SMALLBANNER)) {
            return AdSize.BANNER_HEIGHT_50;
        } else if (adSize.equals(MyAdSize.SMARTBANNER)) {
            return AdSize.BANNER_HEIGHT_50;
        } else if (adSize.equals(MyAdSize.MEDIUMRECTANGLE) || adSize.equals(MyAdSize.NATIVESIZE)) {
            return AdSize.RECTANGLE_HEIGHT_250;
        } else
            return new AdSize(adSize.width, adSize.height);
    }

    /**
     * Builds the native ad view from the ad's metadata and registers it for interaction.
     * clickableArea must not be null, because it is compared with equals.
     */
    private NativeAdLayout inflateAd(Context context, NativeAdBase nativeAd, MyAdSize adSize, String clickableArea) {
        // Any view registered earlier is released first, so the new layout can be registered for
        // interaction at the end of this method.
        nativeAd.unregisterView();
        AdLog.d("load native ad size(%d, %d)", adSize.width, adSize.height);
        LayoutInflater inflater = LayoutInflater.from(context);
        int adViewID ;
        // SMALLBANNER and SMARTBANNER use the small layout, BIGBANNER the medium one, and every
        // other size the full layout.
        if (adSize.equals(MyAdSize.SMALLBANNER) || adSize.equals(MyAdSize.SMARTBANNER)) {
            adViewID = R.layout.layout_facebook_nativead_small;
        } else if(adSize.equals(MyAdSize.BIGBANNER)){
            adViewID = R.layout.layout_facebook_nativead_medium;
        } else {
            adViewID = R.layout.layout_facebook_nativead;
        }
        // Inflate the ad view.
        View adView = inflater.inflate(adViewID, null, false);
        // Add the AdOptionsView
        ViewGroup adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        NativeAdLayout nativeAdLayout = adView.findViewById(R.id.nativead_layout);
        AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, nativeAdLayout);

        // In the small layouts the ad-choices control is shrunk to a single 10 dp icon.
        if (adSize.equals(MyAdSize.SMALLBANNER) || adSize.equals(MyAdSize.SMARTBANNER)) {
            adOptionsView.setSingleIcon(true);
            adOptionsView.setIconSizeDp(10);
        }

        // The container is cleared first, so it ends up holding only this options view.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        MediaView adIconView = adView.findViewById(R.id.native_ad_icon);
        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = null;
        // A media view is used only for NATIVESIZE or for sizes at least
        // AdConst.MIN_NATIVE_AD_HEIGHT_DP high; otherwise nativeAdMedia stays null and
        // registration below uses the icon-only overload.
        if (adSize.equals(MyAdSize.NATIVESIZE) || adSize.height >= AdConst.MIN_NATIVE_AD_HEIGHT_DP) {
            nativeAdMedia = adView.findViewById(R.id.native_ad_media);
            if (!adSize.equals(MyAdSize.NATIVESIZE)) {
                View nativeAdMediaContainer = adView.findViewById(R.id.native_ad_media_container);
                if (nativeAdMediaContainer != null) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) nativeAdMediaContainer.getLayoutParams();
                    params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    if (adSize.equals(MyAdSize.MEDIUMRECTANGLE)) {
                        // The media container takes the size height minus the text area, converted
                        // from dp to px. For example, a MEDIUMRECTANGLE of height h gets h-150 dp,
                        // while any other size 250 high gets 150 dp.
                        params.height = DisplayUtil.dip2px(context, adSize.height - 150);
                    } else {
                        params.height = DisplayUtil.dip2px(context, adSize.height - 100);
                    }
                    if (nativeAd instanceof com.facebook.ads.NativeAd) {
                        // For an IMAGE creative the pixel height is capped at the cover image's
                        // height, so a 150 dp slot with a 120-high cover shrinks to 120. A
                        // CAROUSEL creative always gets height-100 dp, even for MEDIUMRECTANGLE.
                        int imageHeight = nativeAd.getAdCoverImage().getHeight();
                        com.facebook.ads.NativeAd fbNativeAd = (com.facebook.ads.NativeAd) nativeAd;
                        com.facebook.ads.NativeAd.AdCreativeType creativeType = fbNativeAd.getAdCreativeType();
                        AdLog.d("facebook cover image height:%d, type:%d", imageHeight, creativeType.ordinal());
                        if (creativeType == com.facebook.ads.NativeAd.AdCreativeType.IMAGE) {
                            if (params.height > imageHeight) {
                                params.height = imageHeight;
                            }
                        } else if (creativeType == com.facebook.ads.NativeAd.AdCreativeType.CAROUSEL) {
                            params.height = DisplayUtil.dip2px(context, adSize.height - 100);
                        }
                    }
                    nativeAdMediaContainer.setLayoutParams(params);
                }
            }
        }
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        // When the body text is empty or null, the social-context text is shown in its place.
        nativeAdBody.requestFocus();
        String adBody = nativeAd.getAdBodyText();
        if (TextUtils.isEmpty(adBody)) {
            nativeAdBody.setText(nativeAd.getAdSocialContext());
        } else {
            nativeAdBody.setText(adBody);
        }
        nativeAdTitle.setText(nativeAd.getAdvertiserName());

        // Setting the Text
        TextView nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        // INVISIBLE rather than GONE keeps the button's space in the layout when there is no call
        // to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        // Not every layout contains a sponsored label, so it is set only when one is present.
        if (sponsoredLabel != null) {

            sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        }

        // Collect the views that respond to clicks, depending on the clickable area.
        ArrayList<View> clickableViews = new ArrayList<>();
        // The call-to-action button is always clickable. "all" adds the body, title and icon, and
        // for full native ads "all" or "content" also adds the media view. For example, "content"
        // on a NativeAd with media gives the button plus the media, and any other value gives the
        // button alone.
        clickableViews.add(nativeAdCallToAction);
        AdLog.i("clickable area:"+clickableArea);
        if(clickableArea.equals("all")){
            clickableViews.add(nativeAdBody);
            clickableViews.add(nativeAdTitle);
            clickableViews.add(adIconView);
        }

        // Native banner ads register with the icon as their only media; every other ad here is
        // cast to the full NativeAd, which loadNative creates for its NATIVE and default cases.
        if (nativeAd instanceof NativeBannerAd) {
            ((NativeBannerAd) nativeAd).registerViewForInteraction(nativeAdLayout, adIconView, clickableViews);
        } else {
            if((clickableArea.equals("all")||clickableArea.equals("content")) && nativeAdMedia!=null){
                clickableViews.add(nativeAdMedia);
            }
            if(nativeAdMedia==null){
                ((com.facebook.ads.NativeAd) nativeAd).registerViewForInteraction(nativeAdLayout, adIconView, clickableViews);
            }else{
                ((com.facebook.ads.NativeAd) nativeAd).registerViewForInteraction(nativeAdLayout, nativeAdMedia, adIconView, clickableViews);
            }
        }
        // Callers wrap the view with id nativead_layout, which is also the layout used for the
        // options view and registration.
        return nativeAdLayout;
    }

}
