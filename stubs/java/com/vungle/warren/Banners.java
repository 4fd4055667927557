// Stand-in for the Vungle SDK's Banners: load a banner, then get it as a view.
package com.vungle.warren;

import android.text.TextUtils;

import com.vungle.warren.error.VungleException;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class Banners {
    private static final Set<String> loaded = Collections.synchronizedSet(new HashSet<>());

    public static void loadBanner(String placementId, AdConfig.AdSize size, LoadAdCallback callback) {
        Vungle.post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                callback.onError(placementId, new VungleException(VungleException.PLACEMENT_NOT_FOUND, "No placement"));
            } else {
                loaded.add(placementId + "/" + size);
                callback.onAdLoad(placementId);
            }
        });
    }

    // The loaded banner as a view, or null when none is loaded for this placement and size.
    public static VungleBanner getBanner(String placementId, AdConfig.AdSize size, PlayAdCallback callback) {
        if (!loaded.remove(placementId + "/" + size)) {
            return null;
        }
        if (callback != null) {
            Vungle.post(() -> callback.onAdStart(placementId));
            Vungle.post(() -> callback.onAdViewed(placementId));
        }
        return new VungleBanner(Vungle.context);
    }
}
