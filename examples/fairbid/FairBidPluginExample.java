/*
 * Drives one FairBid network adapter through the order its host uses: configure, init, start, then
 * a fetch and a show for interstitial, rewarded and banner. Each outcome is printed. run builds
 * the config map from the four ids. fetchAndShow runs per ad type only after the start future has
 * resolved. Its listeners print the display, click, reward and close events of a shown ad. idle
 * drains the Robolectric main looper, so posted callbacks run before any future is read. Both
 * tests share this path and differ only in the adapter, the context and the ids.
 */
package fairbid;

import static org.robolectric.Shadows.shadowOf;

import adapter.vungle.VungleNetworkAdapter;
import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.FetchOptions;
import com.fyber.fairbid.internal.Constants.AdType;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.fyber.fairbid.mediation.abstr.NetworkAdapter;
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
import org.robolectric.RuntimeEnvironment;

/**
 * Not a test: plays FairBid's part for each plug-in (configure, init, start, fetch and show each
 * ad type) and prints the AdDisplay's events. AdMob gets an activity because rewarded ads are
 * shown from the foreground activity.
 */
@RunWith(RobolectricTestRunner.class)
public class FairBidPluginExample {

    @Test
    public void vungle() throws Exception {
        // The application context is enough here; only the AdMob run below is given an activity.
        run(new VungleNetworkAdapter(), RuntimeEnvironment.getApplication(), "vungle-app-1", "INT-1", "REW-1", "BAN-1");
    }

    @Test
    public void admob() throws Exception {
        run(new AdMobNetworkAdapter(), Robolectric.buildActivity(Activity.class).setup().get(),
                "ca-app-pub-1111111111111111~2222222222", "admob-int-1", "admob-rew-1", "admob-ban-1");
    }

    /**
     * The four ids go into one map under the keys "app_id", "interstitial", "rewarded" and
     * "banner". The same ids are then used as the fetch placements, so config and fetch always
     * agree.
     */
    private static void run(NetworkAdapter adapter, Context context, String appId, String interstitial,
                            String rewarded, String banner) throws Exception {
        Map<String, String> config = new HashMap<>();
        config.put("app_id", appId);
        config.put("interstitial", interstitial);
        config.put("rewarded", rewarded);
        config.put("banner", banner);

        // configure must come before init, since init reports whether the configured values are
        // usable. init's return value and the ad types the adapter took from the map are printed
        // as-is.
        adapter.configure(config, context);
        System.out.println("init: " + adapter.init() + ", ad types " + adapter.getConfiguredAdTypeCapabilities());
        SettableFuture<Boolean> started = adapter.start();
        // The looper is drained before get(). If start completes its future from a main-looper
        // task, get() would otherwise block for good.
        idle();
        System.out.println("started: " + started.get() + ", SDK " + adapter.getMarketingVersion());

        fetchAndShow(adapter, AdType.INTERSTITIAL, interstitial);
        fetchAndShow(adapter, AdType.REWARDED, rewarded);
        fetchAndShow(adapter, AdType.BANNER, banner);
    }

    private static void fetchAndShow(NetworkAdapter adapter, AdType adType, String placement) throws Exception {
        // Each fetch is keyed by ad type and placement. The main looper is drained before the
        // result is read, for the same reason as after start.
        SettableFuture<DisplayableFetchResult> fetch = adapter.performNetworkFetch(new FetchOptions(adType, placement));
        idle();
        // Some results are forwarded on the adapter's background executor.
        DisplayableFetchResult result = fetch.get(5, TimeUnit.SECONDS);
        System.out.println(adType + " " + placement + ": " + result);
        // A failed fetch has no cached ad to show. Its printed result is the only output for that
        // type.
        if (!result.isSuccess()) {
            return;
        }
        // The listeners are attached before the closing idle(), so events posted to the main
        // looper during show still reach them.
        AdDisplay display = result.getCachedAd().show(new MediationRequest());
        display.displayEventStream.addListener(event -> System.out.println(adType + " display: " + event));
        display.clickEventStream.addListener(click -> System.out.println(adType + " click: " + click));
        // Runnable::run runs the listener on the thread that settles the future. value then reads
        // a future that is already done and does not block.
        display.rewardListener.addListener(() -> System.out.println(adType + " reward: " + value(display.rewardListener)), Runnable::run);
        display.closeListener.addListener(() -> System.out.println(adType + " close: " + value(display.closeListener)), Runnable::run);
        idle();
    }

    /**
     * Returns the settled value, or the exception thrown by get(). A failed or cancelled future is
     * then printed instead of ending the run.
     */
    private static Object value(Future<?> future) {
        try {
            return future.get();
        } catch (Exception e) {
            return e;
        }
    }

    /**
     * Runs only the tasks already due on the main looper and leaves the clock where it is, so
     * delayed tasks stay queued.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
