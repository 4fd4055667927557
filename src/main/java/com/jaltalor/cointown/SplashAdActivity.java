/*
 * Shows a Facebook native ad as a splash screen whose close button works at once. onCreate sizes
 * and places the close button from the closebutton_size extra, takes the ad keyed by the adid
 * extra out of AdTransferManager and binds its fields to the layout. Without an ad the activity
 * finishes. Closing reports a skip event and notifies the Unity scene, and the ad's listener hears
 * of display on window attach and of dismissal in onDestroy.
 */
package com.jaltalor.cointown;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.jaltalor.cointown.ad.AdLog;
import com.jaltalor.cointown.ad.AdTransferManager;
import com.jaltalor.cointown.ad.FBSplashAd;
import com.jaltalor.cointown.util.DisplayUtil;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;

public class SplashAdActivity extends Activity implements View.OnClickListener {
    private FBSplashAd mAd;
    private View mCloseAd;
    String mClickableArea = "all";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_ad);
        Intent intent = getIntent();
        String id = intent.getStringExtra("adid");
        // Without the extra the field keeps its default "all".
        if (intent.getStringExtra("clickable_area") != null)
            mClickableArea = intent.getStringExtra("clickable_area");
        int buttonSize = intent.getIntExtra("closebutton_size", 60);
        mCloseAd = findViewById(R.id.close_ad);
        mCloseAd.setOnClickListener(this);
        AdLog.d("close button size:" + buttonSize);
        // Width is buttonSize dp and height two thirds of it, with integer division done first:
        // the default 60 gives 60/3*2 = 40 dp, while 50 gives 16*2 = 32 dp rather than 33.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(this, buttonSize),
                DisplayUtil.dip2px(this, buttonSize / 3 * 2));
        // Pins the button to the end edge, 5 dp below the top and 5 dp in from the end.
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
        params.setMargins(0, DisplayUtil.dip2px(this, 5f), DisplayUtil.dip2px(this, 5f), 0);
        mCloseAd.setLayoutParams(params);
        if (id != null) {
            // Removed right after lookup, so each key is handed over once and a second launch with
            // the same adid finishes at once.
            mAd = (FBSplashAd) AdTransferManager.instance().get(id);
            AdTransferManager.instance().remove(id);
            if (mAd != null) {
                initView(mAd);
            } else {
                finish();
            }
        } else {
            // No ad to show: the close handler needs one, so the screen ends at once.
            finish();
        }
    }

    private void initView(NativeAd nativeAd) {
        // Detaches the ad from earlier views before binding it to this layout.
        nativeAd.unregisterView();
        ViewGroup adChoicesContainer = findViewById(R.id.ad_choices_container);
        RelativeLayout adUnit = findViewById(R.id.ad_unit);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, findViewById(R.id.nativead_layout));
        adOptionsView.setIconColor(getResources().getColor(R.color.ad_label_bg));
        adOptionsView.setSingleIcon(true);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        MediaView iconView = findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = findViewById(R.id.native_ad_media);
        TextView nativeAdBody = findViewById(R.id.native_ad_body);
        nativeAdBody.requestFocus();
        String bodyText = nativeAd.getAdBodyText();
        if (TextUtils.isEmpty(bodyText)) {
            nativeAdBody.setText(nativeAd.getAdSocialContext());
        } else {
            nativeAdBody.setText(bodyText);
        }
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        TextView nativeAdCallToAction = findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        ArrayList<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdCallToAction);
        AdLog.i("clickable area:" + mClickableArea);
        // Clickable views differ from the interstitial's: "all" adds body, title, icon and media
        // to the call to action; "content" adds body, title and icon but not media; any other
        // value keeps only the call to action.
        if (mClickableArea.equals("all") || mClickableArea.equals("content")) {
            clickableViews.add(nativeAdBody);
            clickableViews.add(nativeAdTitle);
            clickableViews.add(iconView);
        }
        if (mClickableArea.equals("all")) {
            clickableViews.add(nativeAdMedia);
        }
        nativeAd.registerViewForInteraction(adUnit, nativeAdMedia, iconView, clickableViews);
    }

    @Override
    public void onAttachedToWindow() {
        // Paired with the dismissal report in onDestroy.
        if (mAd != null && mAd.getIntAdListener() != null) {
            mAd.getIntAdListener().onInterstitialDisplayed(mAd);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.close_ad) {
            finish();
            // Goes through the first sendAdEvent overload, so the event is ga_ad with
            // ga_ad_skip_openint as attr; reading mAd after finish() works because finish() only
            // schedules the activity's end.
            ReportUtily.sendAdEvent("", "ga_ad_skip_openint", "facebook", mAd.getAdID(), "splashint");
            // Tells the Unity object Main Camera to run OnSkipSplashAd with argument SkipSplashAd.
            UnityPlayer.UnitySendMessage("Main Camera", "OnSkipSplashAd", "SkipSplashAd");
        }
    }

    @Override
    public void onBackPressed() {
        // Unlike the interstitial, back closes this screen at any time and sends no skip event or
        // Unity message.
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs on every exit path, button or back, so the listener hears one dismissal per
        // activity instance that held an ad.
        if (mAd != null && mAd.getIntAdListener() != null) {
            mAd.getIntAdListener().onInterstitialDismissed(mAd);
        }
    }
}
