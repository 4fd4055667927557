/*
 * Robolectric tests of VungleNetworkAdapter. They cover the init checks, start with earlier
 * consent, fetches of each ad type, and the display, click, reward and close events of a shown ad.
 * The helpers configure an adapter with an app_id, start it, and fetch with a main-looper drain
 * before every future read, so posted callbacks settle the futures first. displayEvents attaches a
 * recording listener right after show; the test then idles and compares what arrived.
 */
package adapter.vungle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adapter.vungle.banner.BannerAd;
import adapter.vungle.banner.VungleBannerWrapper;
import adapter.vungle.interstitial.CachedInterstitialAd;
import adapter.vungle.rewarded.CachedRewardedVideoAd;
import adapter.vungle.rewarded.RewardedPlayCallback;
import android.os.Looper;
import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.common.lifecycle.FetchOptions;
import com.fyber.fairbid.internal.Constants.AdType;
import com.fyber.fairbid.mediation.abstr.CachedAd;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.fyber.fairbid.mediation.abstr.NetworkAdapter;
import com.fyber.fairbid.mediation.request.MediationRequest;
import com.vungle.warren.AdConfig;
import com.vungle.warren.Vungle;
import com.vungle.warren.VungleBanner;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VungleNetworkAdapterTest {

    /**
     * A null appId gives an empty map with no app_id key. An empty string gives the key with an
     * empty value. Both cases are refused by init below.
     */
    private static VungleNetworkAdapter configured(String appId) {
        VungleNetworkAdapter adapter = new VungleNetworkAdapter();
        adapter.configure(appId == null ? Collections.emptyMap() : Collections.singletonMap("app_id", appId),
                RuntimeEnvironment.getApplication());
        return adapter;
    }

    /**
     * init must succeed before start. The idle runs start's posted work, so the adapter is
     * initialized on return.
     */
    private static VungleNetworkAdapter started() {
        VungleNetworkAdapter adapter = configured("app-1");
        assertTrue(adapter.init());
        adapter.start();
        idle();
        return adapter;
    }

    /**
     * get() has no timeout, so the idle must settle the future first or the test blocks.
     */
    private static DisplayableFetchResult fetch(VungleNetworkAdapter adapter, AdType type, String placement) throws Exception {
        SettableFuture<DisplayableFetchResult> future = adapter.performNetworkFetch(new FetchOptions(type, placement));
        idle();
        return future.get();
    }

    /**
     * Only events delivered after this call are recorded. Callers attach it right after show and
     * before idling.
     */
    private static List<DisplayResult> displayEvents(AdDisplay display) {
        List<DisplayResult> events = new ArrayList<>();
        display.displayEventStream.addListener(events::add);
        return events;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startsFetchesAndShowsARewardedAd() throws Exception {
        VungleNetworkAdapter adapter = started();
        DisplayableFetchResult result = fetch(adapter, AdType.REWARDED, "job-rew");

        AdDisplay display = result.getCachedAd().show(new MediationRequest());
        List<DisplayResult> shown = displayEvents(display);
        List<Boolean> clicks = new ArrayList<>();
        display.clickEventStream.addListener(clicks::add);
        idle();

        assertEquals(Collections.singletonList(DisplayResult.SUCCESS), shown);
        assertEquals(Collections.singletonList(true), clicks);
        assertTrue(display.rewardListener.get());
        assertTrue(display.closeListener.get());
    }

    @Test
    public void initRefusesMissingAppIdAndOldSdk() {
        // Missing and empty app ids both make init return false. onInit throws, which gives the
        // error message to check.
        assertFalse(configured(null).init());
        assertFalse(configured("").init());
        assertEquals("Vungle App ID not present.",
                assertThrows(NetworkAdapter.ConfigurationError.class, () -> configured(null).onInit()).getMessage());
        // VERSION_CODE is a mutable static. 60323 is refused, while 60324, restored in finally, is
        // what the other tests start with.
        com.vungle.warren.BuildConfig.VERSION_CODE = 60323;
        try {
            assertEquals("Vungle version too low!",
                    assertThrows(NetworkAdapter.ConfigurationError.class, () -> configured("app-1").onInit()).getMessage());
        } finally {
            com.vungle.warren.BuildConfig.VERSION_CODE = 60324;
        }
    }

    @Test
    public void startCompletesAdapterStartedAndAppliesConsentGivenBefore() throws Exception {
        // Consent starts opted out, so the test can see start apply the earlier setGdprConsent(1).
        Vungle.updateConsentStatus(Vungle.Consent.OPTED_OUT, "test");
        VungleNetworkAdapter adapter = configured("app-1");
        adapter.init();
        adapter.setGdprConsent(1);
        SettableFuture<Boolean> adapterStarted = adapter.start();
        // Before the looper runs, neither initialization nor the earlier consent has been applied.
        assertFalse(adapter.isInitialized());
        assertEquals(Vungle.Consent.OPTED_OUT, Vungle.getConsentStatus());

        idle();
        assertTrue(adapterStarted.get());
        assertTrue(adapter.isInitialized());
        // The stored value 1 is applied as OPTED_IN once start's posted work runs.
        assertEquals(Vungle.Consent.OPTED_IN, Vungle.getConsentStatus());

        // After start, a consent change reaches Vungle at once, without idling.
        adapter.setGdprConsent(0);
        assertEquals(Vungle.Consent.OPTED_OUT, Vungle.getConsentStatus());
    }

    @Test
    public void fetchYieldsTheCachedAdOfEachType() throws Exception {
        VungleNetworkAdapter adapter = started();
        // Parallel arrays. Index i pairs an ad type with the cached-ad class its fetch must yield,
        // under placement "fetch-i".
        Class<?>[] expected = {CachedInterstitialAd.class, CachedRewardedVideoAd.class, BannerAd.class};
        AdType[] types = {AdType.INTERSTITIAL, AdType.REWARDED, AdType.BANNER};
        for (int i = 0; i < types.length; i++) {
            DisplayableFetchResult result = fetch(adapter, types[i], "fetch-" + i);
            CachedAd ad = result.getCachedAd();
            assertEquals(expected[i], ad.getClass());
            assertTrue(ad.isAvailable());
        }
    }

    @Test
    public void emptyPlacementGivesConfigurationError() throws Exception {
        VungleNetworkAdapter adapter = started();
        // Every AdType constant is checked. An empty placement fails each with
        // CONFIGURATION_ERROR, read from the failure's field a.
        for (AdType type : AdType.values()) {
            DisplayableFetchResult result = fetch(adapter, type, "");
            assertFalse(result.isSuccess());
            assertEquals(RequestFailure.CONFIGURATION_ERROR, result.getFetchFailure().a);
        }
    }

    @Test
    public void adThatCanNoLongerPlayGivesNotReady() throws Exception {
        VungleNetworkAdapter adapter = started();
        // The same placement is fetched twice. Showing the first spends it, so the second reports
        // itself unavailable.
        CachedAd first = fetch(adapter, AdType.INTERSTITIAL, "once").getCachedAd();
        CachedAd second = fetch(adapter, AdType.INTERSTITIAL, "once").getCachedAd();
        first.show(new MediationRequest());
        idle();
        assertFalse(second.isAvailable());

        // The spent ad, plus a rewarded and a banner ad built directly for the never-loaded
        // placement "gone". Each must show with a single NOT_READY event.
        CachedAd[] gone = {second, new CachedRewardedVideoAd("gone", null, AdDisplay.newBuilder().build()), new BannerAd("gone", AdConfig.AdSize.BANNER, AdDisplay.newBuilder().build())};
        for (CachedAd ad : gone) {
            List<DisplayResult> shown = displayEvents(ad.show(new MediationRequest()));
            idle();
            assertEquals(Collections.singletonList(DisplayResult.NOT_READY), shown);
        }
    }

    @Test
    public void rewardedAdClosedWithoutRewardSettlesRewardFalse() throws Exception {
        // An ad end with no reward before it settles the reward future false and the close future
        // true, without any looper run.
        CachedRewardedVideoAd ad = new CachedRewardedVideoAd("rew", null, AdDisplay.newBuilder().build());
        new RewardedPlayCallback(ad).onAdEnd("rew");
        assertFalse(ad.getAdDisplay().rewardListener.get());
        assertTrue(ad.getAdDisplay().closeListener.get());
    }

    @Test
    public void bannerShowDeliversAVungleBannerWrapper() throws Exception {
        VungleNetworkAdapter adapter = started();
        CachedAd banner = fetch(adapter, AdType.BANNER, "ban").getCachedAd();
        List<DisplayResult> shown = displayEvents(banner.show(new MediationRequest()));
        idle();

        assertEquals(1, shown.size());
        assertTrue(shown.get(0).isSuccess());
        // The banner's display result carries a VungleBannerWrapper whose real view is a
        // VungleBanner.
        VungleBannerWrapper wrapper = (VungleBannerWrapper) shown.get(0).getBannerWrapper();
        assertTrue(wrapper.getRealBannerView() instanceof VungleBanner);
    }
}
