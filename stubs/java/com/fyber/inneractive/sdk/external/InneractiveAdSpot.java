// Stand-in for Inneractive's InneractiveAdSpot: requests an ad for a spot id and reports the result.
package com.fyber.inneractive.sdk.external;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class InneractiveAdSpot {
    public interface RequestListener {
        void onInneractiveSuccessfulAdRequest(InneractiveAdSpot spot);

        void onInneractiveFailedAdRequest(InneractiveAdSpot spot, InneractiveErrorCode errorCode);
    }

    private final List<InneractiveUnitController> mControllers = new ArrayList<>();
    private RequestListener mRequestListener;
    private InneractiveUnitController mSelected;
    private String mSpotId;
    private boolean mReady;

    InneractiveAdSpot() {
    }

    public void addUnitController(InneractiveUnitController controller) {
        controller.mSpot = this;
        mControllers.add(controller);
    }

    public void setRequestListener(RequestListener listener) {
        mRequestListener = listener;
    }

    // Fills a non-empty spot id; the result reaches the listener later on the main looper.
    public void requestAd(InneractiveAdRequest request) {
        mSpotId = request.getSpotId();
        mReady = false;
        mSelected = null;
        // This stub fills any non-empty spot id without a network request and never reports
        // NO_FILL, unlike the real Inneractive SDK, which asks its ad server.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!TextUtils.isEmpty(mSpotId)) {
                mReady = true;
                mSelected = mControllers.isEmpty() ? null : mControllers.get(0);
                if (mRequestListener != null) {
                    mRequestListener.onInneractiveSuccessfulAdRequest(this);
                }
            } else if (mRequestListener != null) {
                mRequestListener.onInneractiveFailedAdRequest(this, InneractiveErrorCode.INVALID_INPUT);
            }
        });
    }

    public InneractiveUnitController getSelectedUnitController() {
        return mSelected;
    }

    public boolean isReady() {
        return mReady;
    }

    String getSpotId() {
        return mSpotId;
    }
}
