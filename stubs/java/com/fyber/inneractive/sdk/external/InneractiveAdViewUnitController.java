// Stand-in for Inneractive's InneractiveAdViewUnitController: binds a filled banner as a plain view into a container.
package com.fyber.inneractive.sdk.external;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class InneractiveAdViewUnitController extends InneractiveUnitController {
    private InneractiveAdViewEventsListener mEventsListener;

    public void setEventsListener(InneractiveAdViewEventsListener listener) {
        mEventsListener = listener;
    }

    // The impression is reported when the bound view first reaches a window; a tap reports a click.
    public void bindView(ViewGroup container) {
        final InneractiveAdSpot spot = mSpot;
        TextView adView = new TextView(container.getContext());
        adView.setText("Fyber banner " + spot.getSpotId());
        adView.setOnClickListener(v -> {
            if (mEventsListener != null) {
                mEventsListener.onAdClicked(spot);
            }
        });
        adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                if (mEventsListener != null) {
                    mEventsListener.onAdImpression(spot);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        container.removeAllViews();
        container.addView(adView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
