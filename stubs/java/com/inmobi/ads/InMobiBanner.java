// Stand-in for the InMobi SDK: banner view loaded by numeric placement id.
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.inmobi.ads.listeners.BannerAdEventListener;

import java.util.HashMap;

public class InMobiBanner extends FrameLayout {
    private final long mPlacementId;
    private BannerAdEventListener mListener;
    private boolean mLoaded;
    private boolean mDisplayed;

    public InMobiBanner(Context context, long placementId) {
        super(context);
        mPlacementId = placementId;
        setOnClickListener(v -> {
            if (mLoaded && mListener != null) {
                mListener.onAdClicked(this, new HashMap<>());
            }
        });
    }

    public void setListener(BannerAdEventListener listener) {
        mListener = listener;
    }

    // A placement id above 0 fills; any other id fails with NO_FILL.
    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            // No network request is made here; the real banner asks its ad server, so a valid id
            // can still get no fill.
            if (mPlacementId > 0) {
                removeAllViews();
                TextView text = new TextView(getContext());
                text.setText("InMobi banner " + mPlacementId);
                text.setGravity(Gravity.CENTER);
                addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                mLoaded = true;
                mDisplayed = false;
                if (mListener != null) {
                    mListener.onAdLoadSucceeded(this);
                }
                if (isAttachedToWindow()) {
                    reportDisplayed();
                }
            } else if (mListener != null) {
                mListener.onAdLoadFailed(this, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL));
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mLoaded) {
            reportDisplayed();
        }
    }

    private void reportDisplayed() {
        if (!mDisplayed && mListener != null) {
            mDisplayed = true;
            mListener.onAdDisplayed(this);
        }
    }
}
