/*
 * Exercises AdMobNetworkAdapter on Robolectric through the FairBid adapter interfaces:
 * configuration from key/value maps, init checks, fetches that load on the UI thread and settle a
 * future, and shows that report through an AdDisplay. It also covers error-code mapping, test mode
 * and the consent extra. Helpers configure and start adapters, fetch after draining the main
 * looper, and record display, click, reward and close events as strings in order. The adapter's
 * test-device state and the MobileAds request configuration are static, so setUp resets both
 * before each test.
 */
package mediation.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;

import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.common.lifecycle.FetchFailure;
import com.fyber.fairbid.common.lifecycle.FetchOptions;
import com.fyber.fairbid.internal.Constants.AdType;
import com.fyber.fairbid.mediation.abstr.CachedAd;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.fyber.fairbid.mediation.abstr.NetworkAdapter.ConfigurationError;
import com.fyber.fairbid.mediation.request.MediationRequest;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdMobNetworkAdapterTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdMobNetworkAdapter.testDeviceIds.clear();
        AdMobNetworkAdapter.testDeviceIdsPending.set(false);
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().build());
    }

    @Test
    public void fetchesAndShowsInterstitialRewardedAndBanner() throws Exception {
        AdMobNetworkAdapter adapter = started(activity, "interstitial", "int-1", "rewarded", "rew-1", "banner", "ban-1");

        List<String> interstitial = events(show(fetch(adapter, AdType.INTERSTITIAL, "int-1")));
        idle();
        // An interstitial shows and then closes with true, with no reward event.
        assertEquals(Arrays.asList("display SUCCESS", "close true"), interstitial);

        List<String> rewarded = events(show(fetch(adapter, AdType.REWARDED, "rew-1")));
        idle();
        // A rewarded ad reports its reward between display and close.
        assertEquals(Arrays.asList("display SUCCESS", "reward true", "close true"), rewarded);

        AdDisplay banner = show(fetch(adapter, AdType.BANNER, "ban-1"));
        List<DisplayResult> shown = new ArrayList<>();
        banner.displayEventStream.addListener(shown::add);
        // The banner's wrapper is the adapter's BannerHolder around a real AdView.
        AdMobNetworkAdapter.BannerHolder holder = (AdMobNetworkAdapter.BannerHolder) shown.get(0).getBannerWrapper();
        assertTrue(holder.getRealBannerView() instanceof AdView);
        float density = activity.getResources().getDisplayMetrics().density;
        // The size is 320x50 dp converted to pixels; at density 2.0 that would be 640x100.
        assertEquals(Math.round(320 * density), holder.getAdWidth());
        assertEquals(Math.round(50 * density), holder.getAdHeight());
    }

    @Test
    public void initRefusesMissingAppIdAndMissingAdUnits() {
        // Without app_id, init fails first even though a unit is present; with an app id but only
        // an empty banner unit, it fails for lack of units.
        assertEquals("AdMob app ID not found", assertThrows(ConfigurationError.class,
                () -> configured(activity, "interstitial", "int-1").onInit()).getMessage());
        assertEquals("No Ad Units found for AdMob", assertThrows(ConfigurationError.class,
                () -> configured(activity, "app_id", "app", "banner", "").onInit()).getMessage());
    }

    @Test
    public void initRecordsOnlyConfiguredAdTypesAndSplitsTestDeviceIds() throws Exception {
        AdMobNetworkAdapter adapter = configured(activity, "app_id", "app", "interstitial", "int-1", "banner", "ban-1",
                "test_device_ids", "a,,b");
        adapter.onInit();
        // Only types with a configured unit become capabilities, and the empty entry in "a,,b" is
        // dropped from the device ids.
        assertEquals(EnumSet.of(AdType.INTERSTITIAL, AdType.BANNER), adapter.getConfiguredAdTypeCapabilities());
        assertEquals(Arrays.asList("a", "b"), AdMobNetworkAdapter.testDeviceIds);

        AdMobNetworkAdapter rewardedOnly = configured(activity, "app_id", "app", "rewarded", "rew-1");
        rewardedOnly.onInit();
        assertEquals(EnumSet.of(AdType.REWARDED), rewardedOnly.getConfiguredAdTypeCapabilities());
    }

    @Test
    public void fetchLoadsOnUiThreadAndForwardsIntoCallersFuture() throws Exception {
        AdMobNetworkAdapter adapter = started(activity, "interstitial", "int-1", "rewarded", "rew-1", "banner", "ban-1");
        for (AdType adType : AdType.values()) {
            // For each AdType the future stays pending until the looper runs, because the load is
            // posted to the UI thread.
            SettableFuture<DisplayableFetchResult> future = adapter.performNetworkFetch(new FetchOptions(adType, "unit"));
            assertFalse(adType + " done before the UI thread ran", future.isDone());
            idle();
            assertTrue(adType.toString(), future.get(5, TimeUnit.SECONDS).isSuccess());
        }

        SettableFuture<DisplayableFetchResult> noUnit = adapter.performNetworkFetch(new FetchOptions(AdType.BANNER, ""));
        // An empty unit id fails without touching the UI thread; get with a zero timeout would
        // throw if the future were not already done.
        assertFailure(RequestFailure.CONFIGURATION_ERROR, "Ad Unit not found.", noUnit.get(0, TimeUnit.SECONDS).getFetchFailure());
    }

    @Test
    public void loadErrorCodesMapToFetchFailures() throws Exception {
        AdMobNetworkAdapter adapter = started(activity, "banner", "ban-1");
        RequestFailure[] failures = {RequestFailure.INTERNAL, RequestFailure.CONFIGURATION_ERROR,
                RequestFailure.NETWORK_ERROR, RequestFailure.NO_FILL, RequestFailure.UNKNOWN};
        String[] messages = {"INTERNAL_ERROR", "INVALID_REQUEST", "NETWORK_ERROR", "NO_FILL", "UNKNOWN"};
        // Each code indexes both arrays. For example, code 2 must give NETWORK_ERROR with message
        // NETWORK_ERROR from the interstitial, rewarded and banner listeners alike.
        for (int code = 0; code <= 4; code++) {
            // Built with null because only their failure path runs here.
            AdMobNetworkAdapter.InterstitialListener interstitial = adapter.new InterstitialListener(null);
            interstitial.onAdFailedToLoad(code);
            assertFailure(failures[code], messages[code], interstitial.fetchFuture.get().getFetchFailure());

            SettableFuture<DisplayableFetchResult> rewarded = SettableFuture.create();
            adapter.new RewardedLoadListener(null, rewarded).onRewardedAdFailedToLoad(code);
            assertFailure(failures[code], messages[code], rewarded.get().getFetchFailure());

            AdMobNetworkAdapter.BannerListener banner = new AdMobNetworkAdapter.BannerListener(null);
            banner.onAdFailedToLoad(code);
            assertFailure(failures[code], messages[code], banner.fetchFuture.get().getFetchFailure());
            List<DisplayResult> shown = new ArrayList<>();
            // The listener is added after the failure, so shown has an entry only because the
            // stream passes earlier events to late listeners; banners report the load failure as a
            // REQUEST_ERROR display error.
            banner.adDisplay.displayEventStream.addListener(shown::add);
            DisplayResult.Error error = shown.get(0).getError();
            assertEquals(DisplayResult.ErrorType.REQUEST_ERROR, error.getErrorType());
            assertEquals(messages[code], error.getMessage());
            assertEquals(failures[code], error.getRequestFailure());
        }
    }

    @Test
    public void showReportsDisplayClickAndCloseOnceOnly() throws Exception {
        AdMobNetworkAdapter adapter = started(activity, "interstitial", "int-1", "banner", "ban-1");
        CachedAd interstitial = fetch(adapter, AdType.INTERSTITIAL, "int-1");
        assertTrue(interstitial.isAvailable());
        List<String> events = events(show(interstitial));
        idle();
        assertEquals(Arrays.asList("display SUCCESS", "close true"), events);
        // After closing, the interstitial is no longer available, and a second show reports
        // NOT_READY on the display recorded by the first show.
        assertFalse(interstitial.isAvailable());
        show(interstitial);
        idle();
        assertEquals(Arrays.asList("display SUCCESS", "close true", "display ERROR NOT_READY"), events);

        AdMobNetworkAdapter.InterstitialListener listener = adapter.new InterstitialListener(null);
        List<String> clicks = events(listener.adDisplay);
        // Leaving the application counts as a click.
        listener.onAdLeftApplication();
        assertEquals(Arrays.asList("click true"), clicks);

        AdDisplay banner = show(fetch(adapter, AdType.BANNER, "ban-1"));
        List<String> bannerEvents = events(banner);
        List<DisplayResult> shown = new ArrayList<>();
        banner.displayEventStream.addListener(shown::add);
        // bannerEvents already holds the display success at index 0, so the click from
        // performClick lands at index 1.
        shown.get(0).getBannerWrapper().getRealBannerView().performClick();
        assertEquals("click true", bannerEvents.get(1));
    }

    @Test
    public void rewardedClosedWithoutRewardAndShowErrors() throws Exception {
        AdMobNetworkAdapter adapter = started(activity, "rewarded", "rew-1");
        AdDisplay display = AdDisplay.newBuilder().build();
        AdMobNetworkAdapter.RewardedCallback callback = adapter.new RewardedCallback(display);
        // Opening and then closing without an earned reward completes the reward future with
        // false.
        callback.onRewardedAdOpened();
        callback.onRewardedAdClosed();
        assertEquals(Arrays.asList("display SUCCESS", "reward false", "close true"), events(display));

        // Started with the Application instead of an Activity, a rewarded show reports
        // APP_NOT_FOREGROUND.
        AdMobNetworkAdapter noActivity = started(activity.getApplication(), "rewarded", "rew-1");
        List<String> events = events(show(fetch(noActivity, AdType.REWARDED, "rew-1")));
        idle();
        assertEquals(Arrays.asList("display ERROR APP_NOT_FOREGROUND"), events);

        // Each code indexes this array, and codes 0 and 4 both fall to INTERNAL_ERROR.
        DisplayResult.ErrorType[] types = {DisplayResult.ErrorType.INTERNAL_ERROR, DisplayResult.ErrorType.AD_REUSED,
                DisplayResult.ErrorType.NOT_READY, DisplayResult.ErrorType.APP_NOT_FOREGROUND, DisplayResult.ErrorType.INTERNAL_ERROR};
        for (int code = 0; code <= 4; code++) {
            assertEquals(types[code], AdMobNetworkAdapter.toDisplayError(adapter, code).getErrorType());
        }
    }

    @Test
    public void setTestModeAddsAndRemovesHashedDeviceId() throws Exception {
        // A fixed ANDROID_ID makes the hashed test-device id a known constant.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "android-40");
        AdMobNetworkAdapter adapter = started(activity, "interstitial", "int-1");
        String hashed = "0D043663AF44434C8E30E7AE720F6CC5";

        // Enabling test mode records the hashed id, which reaches the MobileAds request
        // configuration only when the next request builder is created.
        adapter.setTestMode(true);
        assertEquals(hashed, adapter.getTestModeState().first);
        assertTrue(adapter.getTestModeState().second);
        adapter.createAdRequestBuilder();
        assertEquals(Arrays.asList(hashed), MobileAds.getRequestConfiguration().getTestDeviceIds());

        // Disabling test mode removes the id again on the next builder.
        adapter.setTestMode(false);
        assertFalse(adapter.getTestModeState().second);
        adapter.createAdRequestBuilder();
        assertTrue(MobileAds.getRequestConfiguration().getTestDeviceIds().isEmpty());
    }

    @Test
    public void consentOtherThanOneAsksForNonPersonalizedAds() throws Exception {
        AdMobNetworkAdapter adapter = started(activity, "interstitial", "int-1");
        // With no consent set and with consent 0, the AdMob extras ask for non-personalized ads;
        // consent 1 leaves no extras bundle at all.
        assertEquals("1", adapter.createAdRequestBuilder().build().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        adapter.setGdprConsent(0);
        assertEquals("1", adapter.createAdRequestBuilder().build().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        adapter.setGdprConsent(1);
        assertNull(adapter.createAdRequestBuilder().build().getNetworkExtrasBundle(AdMobAdapter.class));
    }

    /**
     * Pairs the strings into a config map and calls configure without init, so tests can drive
     * onInit themselves.
     */
    private static AdMobNetworkAdapter configured(Context context, String... keyValues) {
        Map<String, String> config = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            config.put(keyValues[i], keyValues[i + 1]);
        }
        AdMobNetworkAdapter adapter = new AdMobNetworkAdapter();
        adapter.configure(config, context);
        return adapter;
    }

    private static AdMobNetworkAdapter started(Context context, String... adUnits) throws Exception {
        // Copies the unit pairs and appends an app_id entry, then requires both init and start to
        // succeed.
        String[] keyValues = Arrays.copyOf(adUnits, adUnits.length + 2);
        keyValues[adUnits.length] = "app_id";
        keyValues[adUnits.length + 1] = "ca-app-pub-1~2";
        AdMobNetworkAdapter adapter = configured(context, keyValues);
        assertTrue(adapter.init());
        assertTrue(adapter.start().get());
        return adapter;
    }

    private static CachedAd fetch(AdMobNetworkAdapter adapter, AdType adType, String adUnit) throws Exception {
        // Drains the looper so the load posted to the UI thread runs before the wait on its
        // result.
        SettableFuture<DisplayableFetchResult> future = adapter.performNetworkFetch(new FetchOptions(adType, adUnit));
        idle();
        return future.get(5, TimeUnit.SECONDS).getCachedAd();
    }

    private static AdDisplay show(CachedAd ad) {
        // Shows with an empty MediationRequest; the returned AdDisplay carries every later event.
        return ad.show(new MediationRequest());
    }

    // Records what the display reports, in order: display results, clicks, reward, close.
    private static List<String> events(AdDisplay display) {
        List<String> events = new ArrayList<>();
        display.displayEventStream.addListener(result -> events.add("display " + (result.isSuccess() ? "SUCCESS" : "ERROR " + result.getError().getErrorType())));
        display.clickEventStream.addListener(click -> events.add("click " + click));
        // Reward and close listeners run inline once their future completes, recording its value,
        // or the exception if it failed.
        display.rewardListener.addListener(() -> events.add("reward " + getNow(display.rewardListener)), Runnable::run);
        display.closeListener.addListener(() -> events.add("close " + getNow(display.closeListener)), Runnable::run);
        return events;
    }

    private static Object getNow(SettableFuture<Boolean> future) {
        try {
            return future.get();
        } catch (Exception e) {
            return e;
        }
    }

    private static void assertFailure(RequestFailure failure, String message, FetchFailure fetchFailure) {
        // FetchFailure exposes the request failure as a and the message as b.
        assertEquals(failure, fetchFailure.a);
        assertEquals(message, fetchFailure.b);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
