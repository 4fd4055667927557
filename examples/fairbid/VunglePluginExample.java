package fairbid;

import static org.robolectric.Shadows.shadowOf;

import adapter.vungle.VungleNetworkAdapter;
import android.os.Looper;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.FetchOptions;
import com.fyber.fairbid.internal.Constants.AdType;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.fyber.fairbid.mediation.request.MediationRequest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Plays FairBid's part for the Vungle plug-in: configure, init, start, fetch and show each ad type. */
@RunWith(RobolectricTestRunner.class)
public class VunglePluginExample {

    @Test
    public void run() throws Exception {
        Map<String, String> config = new HashMap<>();
        config.put("app_id", "vungle-app-1");
        config.put("interstitial", "INT-1");
        config.put("rewarded", "REW-1");
        config.put("banner", "BAN-1");

        VungleNetworkAdapter adapter = new VungleNetworkAdapter();
        adapter.configure(config, RuntimeEnvironment.getApplication());
        System.out.println("init: " + adapter.init());
        SettableFuture<Boolean> started = adapter.start();
        idle();
        System.out.println("started: " + started.get() + ", SDK " + adapter.getMarketingVersion());

        fetchAndShow(adapter, AdType.INTERSTITIAL, config.get("interstitial"));
        fetchAndShow(adapter, AdType.REWARDED, config.get("rewarded"));
        fetchAndShow(adapter, AdType.BANNER, config.get("banner"));
    }

    private static void fetchAndShow(VungleNetworkAdapter adapter, AdType adType, String placement) throws Exception {
        SettableFuture<DisplayableFetchResult> fetch = adapter.performNetworkFetch(new FetchOptions(adType, placement));
        idle();
        DisplayableFetchResult result = fetch.get();
        System.out.println(adType + " " + placement + ": " + result);
        if (!result.isSuccess()) {
            return;
        }
        AdDisplay display = result.getCachedAd().show(new MediationRequest());
        display.displayEventStream.addListener(event -> System.out.println(adType + " display: " + event));
        display.clickEventStream.addListener(click -> System.out.println(adType + " click: " + click));
        display.rewardListener.addListener(() -> System.out.println(adType + " reward: " + value(display.rewardListener)), Runnable::run);
        display.closeListener.addListener(() -> System.out.println(adType + " close: " + value(display.closeListener)), Runnable::run);
        idle();
    }

    private static Object value(Future<?> future) {
        try {
            return future.get();
        } catch (Exception e) {
            return e;
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
