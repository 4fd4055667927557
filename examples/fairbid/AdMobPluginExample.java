package fairbid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import java.util.concurrent.TimeUnit;
import mediation.admob.AdMobNetworkAdapter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays FairBid's part for the AdMob plug-in: configure, init, start, fetch and show each ad type.
 * The context is an activity because rewarded ads are shown from the foreground activity.
 */
@RunWith(RobolectricTestRunner.class)
public class AdMobPluginExample {

    @Test
    public void run() throws Exception {
        Map<String, String> config = new HashMap<>();
        config.put("app_id", "ca-app-pub-1111111111111111~2222222222");
        config.put("interstitial", "admob-int-1");
        config.put("rewarded", "admob-rew-1");
        config.put("banner", "admob-ban-1");

        AdMobNetworkAdapter adapter = new AdMobNetworkAdapter();
        adapter.configure(config, Robolectric.buildActivity(Activity.class).setup().get());
        System.out.println("init: " + adapter.init() + ", ad types " + adapter.getConfiguredAdTypeCapabilities());
        SettableFuture<Boolean> started = adapter.start();
        idle();
        System.out.println("started: " + started.get() + ", SDK " + adapter.getMarketingVersion());

        fetchAndShow(adapter, AdType.INTERSTITIAL, config.get("interstitial"));
        fetchAndShow(adapter, AdType.REWARDED, config.get("rewarded"));
        fetchAndShow(adapter, AdType.BANNER, config.get("banner"));
    }

    private static void fetchAndShow(AdMobNetworkAdapter adapter, AdType adType, String adUnit) throws Exception {
        SettableFuture<DisplayableFetchResult> fetch = adapter.performNetworkFetch(new FetchOptions(adType, adUnit));
        idle();
        // Interstitial and banner results are forwarded on the adapter's background executor.
        DisplayableFetchResult result = fetch.get(5, TimeUnit.SECONDS);
        System.out.println(adType + " " + adUnit + ": " + result);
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
