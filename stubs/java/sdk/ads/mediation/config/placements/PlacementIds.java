// Stand-in for FairBid's PlacementIds: which ad types have placement ids in the configuration.
package sdk.ads.mediation.config.placements;

import android.text.TextUtils;

import com.fyber.fairbid.internal.Constants;

import java.util.EnumSet;
import java.util.Locale;
import java.util.Map;

public class PlacementIds {
    private final EnumSet<Constants.AdType> adTypes = EnumSet.noneOf(Constants.AdType.class);

    // Each ad type's ids sit under its lower-case name ("interstitial", "rewarded", "banner"), comma-separated.
    public PlacementIds(Map<String, String> config) {
        for (Constants.AdType adType : Constants.AdType.values()) {
            String ids = config.get(adType.name().toLowerCase(Locale.ROOT));
            if (!TextUtils.isEmpty(ids) && !ids.replace(",", "").trim().isEmpty()) {
                adTypes.add(adType);
            }
        }
    }

    public boolean hasAny(Constants.AdType... types) {
        for (Constants.AdType type : types) {
            if (adTypes.contains(type)) {
                return true;
            }
        }
        return false;
    }
}
