/*
 * Shows a Facebook native ad as a full-screen interstitial. onCreate looks up the ad in
 * AdTransferManager under the adid extra, binds its fields to the layout and starts a five-second
 * countdown. Back is ignored until that countdown finishes, when the close button appears. The
 * ad's interstitial listener hears of display when the window attaches and of dismissal when the
 * activity is destroyed.
 */
package com.jaltalor.cointown;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.jaltalor.cointown.ad.AdLog;
import com.jaltalor.cointown.ad.AdTransferManager;
import com.jaltalor.cointown.ad.FBNativeIntAd;
import com.jaltalor.cointown.models.AdCountDownTextView;

import java.util.ArrayList;

public class NativeIntAdActivity extends Activity implements View.OnClickListener {
    /**
     * Seconds the ad stays on screen before the countdown's finish listener shows the close button
     * and allows back press.
     */
    private static final long MIN_SHOWAD_SECONDS = 5;
    private FBNativeIntAd mAd;
    private ImageView mCloseAd;
    /**
     * Set only by the countdown's finish listener; onBackPressed checks it.
     */
    boolean mCanCloseAd = false;
    private AdCountDownTextView mCountDownView;
    String mClickableArea = "all";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nativeint);
        mCountDownView = findViewById(R.id.ad_count_down_text_view);
        mCountDownView.setOnFinishListener(new AdCountDownTextView.OnFinishListener() {
            @Override
            public void onFinish() {
                mCanCloseAd = true;
                mCloseAd.setVisibility(View.VISIBLE);
                mCountDownView.setVisibility(View.GONE);
            }
        });
        mCountDownView.init(MIN_SHOWAD_SECONDS);
        mCountDownView.start();
        Intent intent = getIntent();
        String id = intent.getStringExtra("adid");
        // Without the extra the field keeps its default "all".
        if (intent.getStringExtra("clickable_area") != null)
            mClickableArea = intent.getStringExtra("clickable_area");
        int buttonSize = intent.getIntExtra("closebutton_size", 30);
        mCloseAd = findViewById(R.id.close_ad);
        mCloseAd.setOnClickListener(this);
        AdLog.d("close button size:" + buttonSize);
        if (id != null) {
            // The ad is removed right after lookup, so each key is handed over once: relaunching
            // with the same adid finds nothing and finishes. The cast expects the stored object to
            // be an FBNativeIntAd.
            mAd = (FBNativeIntAd) AdTransferManager.instance().get(id);
            AdTransferManager.instance().remove(id);
            if (mAd != null) {
                initView(mAd);
            } else {
                finish();
            }
        }
    }
    private void initView(NativeAd nativeAd) {
        // Detaches the ad from any view it was registered with before, so
        // registerViewForInteraction below binds it only to this layout.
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
        // TextUtils.isEmpty is true for null as well as for an empty string, so a missing body
        // also falls back to the social context line.
        if (TextUtils.isEmpty(bodyText)) {
            nativeAdBody.setText(nativeAd.getAdSocialContext());
        } else {
            nativeAdBody.setText(bodyText);
        }
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        TextView nativeAdCallToAction = findViewById(R.id.native_ad_call_to_action);
        // INVISIBLE, not GONE, keeps the button's space, so the layout does not shift when the ad
        // has no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        ArrayList<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdCallToAction);
        AdLog.i("clickable area:" + mClickableArea);
        // Clickable views by mClickableArea: "all" gives call to action, body, title, icon and
        // media; "content" gives call to action and media; any other value, e.g. "button", leaves
        // the call to action only.
        if (mClickableArea.equals("all")) {
            clickableViews.add(nativeAdBody);
            clickableViews.add(nativeAdTitle);
            clickableViews.add(iconView);
        }
        if (mClickableArea.equals("all") || mClickableArea.equals("content")) {
            clickableViews.add(nativeAdMedia);
        }
        // Media and icon views are passed separately so the SDK renders the ad's media and icon
        // into them; only views in clickableViews trigger the ad click.
        nativeAd.registerViewForInteraction(adUnit, nativeAdMedia, iconView, clickableViews);
    }

    @Override
    public void onAttachedToWindow() {
        // Reports the display once the window is attached, pairing with the dismissal report in
        // onDestroy.
        if (mAd != null && mAd.getIntAdListener() != null) {
            mAd.getIntAdListener().onInterstitialDisplayed(mAd);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.close_ad) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Until the countdown sets mCanCloseAd, back press is swallowed; the close button's
        // finish() is the other way out.
        if (mCanCloseAd)
            super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAd != null && mAd.getIntAdListener() != null) {
            mAd.getIntAdListener().onInterstitialDismissed(mAd);
        }
        // Clearing the listener before cancelling keeps a late finish callback from touching the
        // views of this destroyed activity.
        if (mCountDownView != null) {
            mCountDownView.setOnFinishListener(null);
            mCountDownView.cancel();
        }
    }
}
