/*
 * Wraps a loaded native ad: the view to display, the network's ad object, its platform and its id.
 * Teardown, the expiry check and media resizing act only when the ad object is a Facebook ad type,
 * and its runtime type decides which branch runs. show does nothing here, and getAdView returns
 * the stored view as is.
 */
package com.jaltalor.cointown.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAdBase;
import com.jaltalor.cointown.R;
import com.jaltalor.cointown.util.DisplayUtil;

public class NativeAd implements MyAd{
    private View mView;
    private String mPlatform;
    /**
     * Network ad object. It may be null, which destroy tolerates, and its runtime type decides
     * what destroy, isInvalidated and setHeight do.
     */
    private Object mAdObj;
    private String mAdId;

    public NativeAd(View v, Object o, String platform, String adId){
        mView = v;
        mAdObj = o;
        mPlatform = platform;
        mAdId = adId;
    }

    @Override
    public void show() {

    }

    @Override
    public void show(Activity activity) {

    }

    @Override
    public void destroy() {
        if(null == mAdObj){
            return;
        }

        // Only Facebook Ad objects are released; an object of any other type is left untouched.
        if(mAdObj instanceof Ad){
            ((Ad)mAdObj).destroy();
            if(mAdObj instanceof NativeAdBase){
                ((NativeAdBase)mAdObj).destroy();
            }
            if(mAdObj instanceof AdView){
                ((AdView)mAdObj).destroy();
            }
        }
    }

    @Override
    public void destroy(Context context) {
        destroy();
    }

    @Override
    public View getAdView() {
        return mView;
    }

    @Override
    public String getPlatform() {
        return mPlatform;
    }

    @Override
    public boolean isInvalidated() {
        // An object that is not a Facebook Ad instance is never reported as invalidated.
        if(mAdObj instanceof Ad){
            return ((Ad)mAdObj).isAdInvalidated();
        }
        return false;
    }

    @Override
    public String getAdID() {
        return mAdId;
    }

    @Override
    public void setHeight(int height) {

        // Heights under MIN_NATIVE_AD_HEIGHT_DP keep the layout's own media size.
        if(height < AdConst.MIN_NATIVE_AD_HEIGHT_DP){
            return;
        }

        // Only the Facebook NativeAd layout is resized. Its media container fills the parent width
        // and gets the requested height minus 100 dp, so 250 becomes 150 dp, converted to pixels
        // with the AdManager context. The view must hold native_ad_media_container with
        // RelativeLayout params, or the lookup or the cast fails.
        if(mAdObj instanceof com.facebook.ads.NativeAd) {
            View mediaView = mView.findViewById(R.id.native_ad_media_container);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mediaView.getLayoutParams();
            lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            lp.height = DisplayUtil.dip2px(AdManager.instance().getContext(), height - 100);
            mediaView.setLayoutParams(lp);
        }
    }

    public Object getAdObj(){
        return mAdObj;
    }
}
