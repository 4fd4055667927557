/*
 * Adapts the Google Mobile Ads SDK to the mediation framework's NetworkAdapter contract for
 * interstitial, rewarded and banner ads. onInit checks the configuration and records which ad
 * types have ad units, and onStart initializes MobileAds with the configured app ID.
 * performNetworkFetch returns a future at once and posts the actual load to the UI thread
 * executor; a per-type listener or load callback later completes that future with either a failure
 * or a CachedAd. Each CachedAd's show call returns an AdDisplay whose event streams and listeners
 * are driven by the SDK callbacks. A static test-device list and a pending flag are shared by all
 * instances and pushed into the SDK's request configuration when the next request is built.
 */
package mediation.admob;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.common.banner.BannerWrapper;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.common.lifecycle.FetchFailure;
import com.fyber.fairbid.common.lifecycle.FetchOptions;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.internal.Utils;
import com.fyber.fairbid.mediation.Network;
import com.fyber.fairbid.mediation.abstr.CachedAd;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;
import com.fyber.fairbid.mediation.abstr.NetworkAdapter;
import com.fyber.fairbid.mediation.request.MediationRequest;
import com.fyber.fairbid.sdk.R;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.common.GoogleApiAvailability;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import sdk.ads.mediation.common.futures.FutureUtils;
import sdk.ads.mediation.config.placements.PlacementIds;

/**
 * Inner listener and cached-ad classes that are not static reach this adapter's executors and
 * context reference, so they can only be created from an adapter instance.
 */
public class AdMobNetworkAdapter extends NetworkAdapter {

    /**
     * Static, so every adapter instance reads and edits the same list; createAdRequestBuilder
     * sends it to MobileAds only while testDeviceIdsPending is set.
     */
    public static final List<String> testDeviceIds = new ArrayList<>();
    /**
     * Set whenever testDeviceIds changes and cleared by the next createAdRequestBuilder call, so
     * the SDK request configuration is rewritten once per change rather than on every request.
     */
    public static final AtomicBoolean testDeviceIdsPending = new AtomicBoolean(false);
    /**
     * Filled by onInit with only those of the three supported types that have ad units; stays
     * empty until then.
     */
    public final EnumSet<Constants.AdType> configuredAdTypes = EnumSet.noneOf(Constants.AdType.class);
    /**
     * -1 until setGdprConsent is called; any value other than 1 makes createAdRequestBuilder ask
     * for non-personalized ads.
     */
    public int gdprConsent = -1;
    /**
     * Cache for getHashedDeviceId; null until the adapter is initialized and the hash is computed.
     */
    public String hashedDeviceId;

    @Override
    public Network getNetwork() {
        return Network.ADMOB;
    }

    @Override
    public int getInstanceNameResource() {
        return R.string.fb_ts_network_instance_ad_unit_id;
    }

    @Override
    public String getMarketingVersion() {
        try {
            // Reports the Play services version constant as text; if that class is absent at
            // runtime the NoClassDefFoundError is caught and "0" is returned instead of failing.
            return Integer.toString(GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE);
        } catch (NoClassDefFoundError error) {
            return "0";
        }

    }

    /**
     * Fails with ConfigurationError when app_id is empty, or when none of rewarded, interstitial
     * or banner has an ad unit; otherwise each type with ad units is added to configuredAdTypes.
     */
    @Override
    public void onInit() throws ConfigurationError {
        if (TextUtils.isEmpty(getConfiguration().getValue("app_id"))) {
            throw new ConfigurationError("AdMob app ID not found");
        } else {
            PlacementIds placementIds = getConfiguration().getPlacementIds();
            if (!placementIds.hasAny(Constants.AdType.REWARDED, Constants.AdType.INTERSTITIAL, Constants.AdType.BANNER)) {
                throw new ConfigurationError("No Ad Units found for AdMob");
            } else {
                if (placementIds.hasAny(Constants.AdType.INTERSTITIAL)) {
                    this.configuredAdTypes.add(Constants.AdType.INTERSTITIAL);
                }

                if (placementIds.hasAny(Constants.AdType.REWARDED)) {
                    this.configuredAdTypes.add(Constants.AdType.REWARDED);
                }

                if (placementIds.hasAny(Constants.AdType.BANNER)) {
                    this.configuredAdTypes.add(Constants.AdType.BANNER);
                }

                // test_device_ids is optional; a missing value yields null, which addTestDeviceIds
                // ignores.
                addTestDeviceIds(getConfiguration().optValue("test_device_ids", null));
            }
        }
    }

    @Override
    public void onStart() {
        MobileAds.initialize(getContextReference().getApp(), getConfiguration().getValue("app_id"));
    }

    /**
     * Pairs the hashed device ID with whether the shared list holds it; before initialization the
     * ID is null, so the flag comes out false.
     */
    @Override
    public Pair<String, Boolean> getTestModeState() {
        String deviceId = this.getHashedDeviceId();
        boolean isTestDevice = testDeviceIds.contains(deviceId);
        return new Pair(deviceId, isTestDevice);
    }

    /**
     * Adds or removes this device's hashed ID in the shared list; on removal only the first
     * matching entry is taken out, and a missing entry is left alone.
     */
    @Override
    public void setTestMode(boolean enabled) {
        String deviceId = this.getHashedDeviceId();
        if (enabled) {
            testDeviceIds.add(deviceId);
        } else {
            int index = testDeviceIds.indexOf(deviceId);
            if (index > -1) {
                testDeviceIds.remove(index);
            }
        }

        // Raised in both branches so the next ad request re-sends the edited list to MobileAds.
        testDeviceIdsPending.set(true);
    }

    @Override
    public boolean hasTestMode() {
        return true;
    }

    @Override
    public EnumSet<Constants.AdType> getConfiguredAdTypeCapabilities() {
        return this.configuredAdTypes;
    }

    @Override
    public void setGdprConsent(int gdprConsent) {
        Logger.debug(String.format(Locale.ENGLISH, "AdMob SDK v%s called with gdprConsent = %s", this.getMarketingVersion(), gdprConsent));
        this.gdprConsent = gdprConsent;
    }

    @Override
    public EnumSet<Constants.AdType> getAllAdTypeCapabilities() {
        return EnumSet.of(Constants.AdType.INTERSTITIAL, Constants.AdType.BANNER, Constants.AdType.REWARDED);
    }

    @Override
    public List<String> getCredentialsInfo() {
        String appId = getConfiguration().getValue("app_id");
        return Collections.singletonList("App ID: " + appId);
    }

    /**
     * The adapter counts as present only when the SDK's InterstitialAd class can be found on the
     * classpath.
     */
    @Override
    public boolean isOnBoard() {
        return Utils.classExists("com.google.android.gms.ads.InterstitialAd");
    }

    @Override
    public boolean areCredentialsAvailable() {
        return !this.isConfigEmpty("app_id");
    }

    @Override
    public int getIconResource() {
        return R.drawable.fb_ic_network_admob;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public List<String> getActivities() {
        return Collections.singletonList("com.google.android.gms.ads.AdActivity");
    }

    @Override
    public List<String> getPermissions() {
        return Arrays.asList("android.permission.ACCESS_NETWORK_STATE", "android.permission.INTERNET");
    }

    @Override
    public void muteAdsOnStart(boolean muted) {
        MobileAds.setAppMuted(muted);
    }

    /**
     * Returns the future immediately; for the three supported types it is completed later on
     * another thread, while a missing context, an empty ad unit ID or an unsupported type complete
     * it before returning.
     */
    @Override
    public SettableFuture<DisplayableFetchResult> performNetworkFetch(FetchOptions fetchOptions) {
        SettableFuture future = SettableFuture.create();
        final Constants.AdType adType = fetchOptions.getAdType();
        final Context context = this.getContextReference().getApp();
        // The application context comes from the context reference; if it is null nothing is
        // loaded and the failure is reported as a configuration error.
        if (context == null) {
            future.set(new DisplayableFetchResult(new FetchFailure(RequestFailure.CONFIGURATION_ERROR, "No Activity")));
            return future;
        } else {
            final String networkInstanceId = fetchOptions.getNetworkInstanceId();
            if (TextUtils.isEmpty(networkInstanceId)) {
                future.set(new DisplayableFetchResult(new FetchFailure(RequestFailure.CONFIGURATION_ERROR, "Ad Unit not found.")));
                return future;
            } else {
                // Each supported type is loaded inside a Runnable on the UI thread executor, so
                // the SDK objects are created and loaded on that thread, never on the caller's
                // thread.
                switch(adType) {
                    case INTERSTITIAL:
                        this.uiThreadExecutorService.submit(new Runnable() {
                            @Override
                            public void run() {
                                loadInterstitialAd(context, networkInstanceId, future);
                            }
                        });
                        break;
                    case REWARDED:
                        this.uiThreadExecutorService.submit(new Runnable() {
                            @Override
                            public void run() {
                                loadRewardedAd(context, networkInstanceId, future);
                            }
                        });
                        break;
                    case BANNER:
                        this.uiThreadExecutorService.submit(new Runnable() {
                            @Override
                            public void run() {
                                loadBannerAd(context, networkInstanceId, future);
                            }
                        });
                        break;
                    // Any type other than the three above fails synchronously, with no work
                    // posted.
                    default:
                        future.set(new DisplayableFetchResult(new FetchFailure(RequestFailure.CONFIGURATION_ERROR, "unsupported ad unit")));
                }

                return future;
            }
        }
    }

    /**
     * Creates the AdView and its listener together, and the listener is attached before loadAd so
     * the load callbacks reach it.
     */
    private void loadBannerAd(Context context, String adUnitId, SettableFuture future) {
        AdView adView = new AdView(context);
        BannerHolder bannerHolder = new BannerHolder(this.getContextReference().getApp(), adView);
        BannerListener bannerListener = new BannerListener(bannerHolder);
        // Size depends on the device: a tablet gets LEADERBOARD, anything else the standard BANNER
        // size.
        adView.setAdSize(Utils.isTablet(this.getContextReference().getApp()) ? AdSize.LEADERBOARD : AdSize.BANNER);

        adView.setBackgroundColor(Color.TRANSPARENT);
        adView.setAdUnitId(adUnitId);
        adView.setAdListener(bannerListener);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // setLayoutDirection only exists from API level 17.
            adView.setLayoutDirection(View.LAYOUT_DIRECTION_INHERIT);
        }

        // The request carries the shared test-device, location and consent settings from
        // createAdRequestBuilder.
        adView.loadAd(this.createAdRequestBuilder().build());
        // Unlike the rewarded path, which hands the caller's future straight to its load callback,
        // this path links the listener's own fetch future to the caller's through
        // FutureUtils.forward on the background executor.
        FutureUtils.forward(bannerListener.fetchFuture, future, this.executorService);
    }

    /**
     * The caller's future is completed directly by RewardedLoadListener once the SDK reports load
     * success or failure.
     */
    private void loadRewardedAd(Context context, String adUnitId, SettableFuture future) {
        RewardedAd rewardedAd = new RewardedAd(context, adUnitId);
        RewardedLoadListener loadListener = new RewardedLoadListener(rewardedAd, future);
        rewardedAd.loadAd(this.createAdRequestBuilder().build(), loadListener);
    }

    /**
     * The interstitial has its listener set before loadAd, and the listener's fetch future is
     * linked to the caller's future in the same way as for banners.
     */
    private void loadInterstitialAd(Context context, String adUnitId, SettableFuture future) {
        InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(adUnitId);
        InterstitialListener interstitialListener = new InterstitialListener(interstitialAd);
        interstitialAd.setAdListener(interstitialListener);
        interstitialAd.loadAd(this.createAdRequestBuilder().build());
        FutureUtils.forward(interstitialListener.fetchFuture, future, this.executorService);
    }

    /**
     * Builds a fresh request builder for every load; besides the builder it may update the global
     * MobileAds request configuration as a side effect.
     */
    public final AdRequest.Builder createAdRequestBuilder() {
        AdRequest.Builder builder = new AdRequest.Builder();
        // compareAndSet lets only one caller consume a pending change, and that caller copies the
        // current test-device list into the SDK's request configuration.
        if (testDeviceIdsPending.compareAndSet(true, false)) {
            testDeviceIdsPending.set(false);
            MobileAds.setRequestConfiguration(MobileAds.getRequestConfiguration().toBuilder().setTestDeviceIds(testDeviceIds).build());
        }

        // Every request carries the same fixed request agent string.
        builder.setRequestAgent("Heyzap");
        // The location is attached only when the location provider has one; with null the request
        // goes out without a location.
        Location location = this.locationProvider.location;
        if (location != null) {
            builder.setLocation(location);
        }

        // Without explicit consent only non-personalized ads are requested
        if (this.gdprConsent != 1) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }

        return builder;
    }

    // MD5 of the Android ID, the form AdMob uses for test device ids
    public final String getHashedDeviceId() {
        // Computed at most once and only after initialization; before that, or if hashing fails,
        // the method returns whatever is cached, which may be null.
        if (this.isInitialized() && this.hashedDeviceId == null) {
            ContentResolver contentResolver = this.getContextReference().getApp().getContentResolver();
            String androidId = contentResolver == null ? null : Settings.Secure.getString(contentResolver, "android_id");
            // With no readable Android ID, or on a device whose name starts with "generic", the
            // fixed text "emulator" is hashed instead.
            if (androidId == null || Build.DEVICE.startsWith("generic")) {
                androidId = "emulator";
            }

            String hash = null;

            // Hashing is tried up to two times: a missing MD5 algorithm lets the loop try again,
            // while success or an ArithmeticException ends it at once.
            for(int attempt = 0; attempt < 2; ++attempt) {
                try {
                    MessageDigest digest = MessageDigest.getInstance("MD5");
                    digest.update(androidId.getBytes());
                    // The sign argument 1 keeps the number positive, and %032X pads it to 32
                    // uppercase hex digits, since the 16-byte digest is 128 bits; a digest
                    // starting with a zero byte therefore still gives a full 32 characters.
                    hash = String.format(Locale.US, "%032X", new BigInteger(1, digest.digest()));
                    break;
                } catch (NoSuchAlgorithmException e) {
                    ;
                } catch (ArithmeticException e) {
                    break;
                }
            }

            // Stored even when both attempts failed, in which case the cache stays null and the
            // next call tries again.
            this.hashedDeviceId = hash;
        }

        return this.hashedDeviceId;
    }

    /**
     * Parses a comma-separated list and appends each non-empty entry to the shared list; a null or
     * empty argument changes nothing.
     */
    public static void addTestDeviceIds(String deviceIds) {
        if (!TextUtils.isEmpty(deviceIds)) {
            // For "a,,b" the split gives "a", "" and "b"; the empty middle entry is skipped, so
            // two IDs are added.
            String[] parts = deviceIds.split(",");
            int count = parts.length;

            for(int index = 0; index < count; ++index) {
                String deviceId = parts[index];
                if (!TextUtils.isEmpty(deviceId)) {
                    testDeviceIds.add(deviceId);
                    // The flag is raised only when at least one ID was actually added.
                    testDeviceIdsPending.set(true);
                }
            }

        }
    }

    /**
     * Maps an SDK load error code to a framework failure with the code's name as message; for
     * example 3 becomes NO_FILL, and any code outside 0 to 3 becomes UNKNOWN.
     */
    public static FetchFailure toFetchFailure(int errorCode) {
        String message;
        switch(errorCode) {
            case 0:
                message = "INTERNAL_ERROR";
                return new FetchFailure(RequestFailure.INTERNAL, message);
            case 1:
                message = "INVALID_REQUEST";
                return new FetchFailure(RequestFailure.CONFIGURATION_ERROR, message);
            case 2:
                message = "NETWORK_ERROR";
                return new FetchFailure(RequestFailure.NETWORK_ERROR, message);
            case 3:
                message = "NO_FILL";
                return new FetchFailure(RequestFailure.NO_FILL, message);
            default:
                message = "UNKNOWN";
                return new FetchFailure(RequestFailure.UNKNOWN, message);
        }
    }

    /**
     * Maps a rewarded show error code to a display error type with a readable message; codes 0 to
     * 3 have their own entries.
     */
    public static DisplayResult.Error toDisplayError(AdMobNetworkAdapter adapter, int errorCode) {
        DisplayResult.ErrorType errorType;
        String message;
        switch(errorCode) {
            case 0:
                errorType = DisplayResult.ErrorType.INTERNAL_ERROR;
                message = "Something happened internally";
                break;
            case 1:
                errorType = DisplayResult.ErrorType.AD_REUSED;
                message = "The rewarded ad has already been shown. RewardedAd objects are one-time use objects and can only be shown once. Instantiate and load a new RewardedAd to display a new ad";
                break;
            case 2:
                errorType = DisplayResult.ErrorType.NOT_READY;
                message = "The ad has not been successfully loaded";
                break;
            case 3:
                errorType = DisplayResult.ErrorType.APP_NOT_FOREGROUND;
                message = "The ad can not be shown when the app is not in foreground";
                break;
            // Codes outside 0 to 3 are reported as INTERNAL_ERROR with the message "UNKNOWN".
            default:
                errorType = DisplayResult.ErrorType.INTERNAL_ERROR;
                message = "UNKNOWN";
        }
        return new DisplayResult.Error(errorType, message, null);
    }

    /**
     * Wraps a loaded interstitial together with the AdDisplay created by its InterstitialListener,
     * so events fired by that listener reach whoever called show.
     */
    public class InterstitialCachedAd implements CachedAd {
        public final InterstitialAd interstitialAd;
        public final AdDisplay adDisplay;

        public InterstitialCachedAd(InterstitialAd interstitialAd, AdDisplay adDisplay) {
            this.interstitialAd = interstitialAd;
            this.adDisplay = adDisplay;
        }

        /**
         * isLoaded is called directly on the main thread; from any other thread the check runs on
         * the UI executor.
         */
        public boolean isAvailable() {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                return this.interstitialAd.isLoaded();
            } else {
                // Ask the UI thread, waiting at most 200 ms for the answer
                Future<Boolean> loadedFuture = uiThreadExecutorService.submit(interstitialAd::isLoaded);

                try {
                    return loadedFuture.get(200L, TimeUnit.MILLISECONDS);
                } catch (Exception e) {
                    // A timeout, an interruption or an exception from the check all count as not
                    // available.
                    return false;
                }
            }
        }

        /**
         * Runs on the UI thread; an ad that is no longer loaded produces a NOT_READY display event
         * instead of a show.
         */
        private void showWhenReady() {
            if (this.isAvailable()) {
                this.interstitialAd.show();
            } else {
                this.adDisplay.displayEventStream.sendEvent(DisplayResult.NOT_READY);
            }

        }

        /**
         * Returns the AdDisplay at once; whether the ad really opens is reported later through its
         * display event stream.
         */
        public AdDisplay show(MediationRequest request) {
            uiThreadExecutorService.execute(new Runnable() {
                public void run() {
                    showWhenReady();
                }
            });
            return this.adDisplay;
        }
    }

    /**
     * Turns SDK interstitial callbacks into framework events: load results complete fetchFuture,
     * and show-time callbacks feed the shared AdDisplay.
     */
    public class InterstitialListener extends AdListener {
        public final AdDisplay adDisplay;
        public final SettableFuture<DisplayableFetchResult> fetchFuture;
        public final InterstitialAd interstitialAd;

        public InterstitialListener(InterstitialAd interstitialAd) {
            this.adDisplay = AdDisplay.newBuilder().build();
            this.fetchFuture = SettableFuture.create();
            this.interstitialAd = interstitialAd;
        }

        @Override
        public void onAdClosed() {
            // Closing the ad completes the close listener with true.
            this.adDisplay.closeListener.set(Boolean.TRUE);
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            // A load error completes the fetch future with the mapped failure, so no CachedAd is
            // produced.
            this.fetchFuture.set(new DisplayableFetchResult(toFetchFailure(errorCode)));
        }

        @Override
        public void onAdLeftApplication() {
            // Leaving the app is reported as a click.
            this.adDisplay.clickEventStream.sendEvent(Boolean.TRUE);
        }

        @Override
        public void onAdLoaded() {
            // Success hands out a cached ad that shares this listener's AdDisplay, so later open,
            // click and close callbacks reach it.
            this.fetchFuture.set(new DisplayableFetchResult(new InterstitialCachedAd(this.interstitialAd, this.adDisplay)));
        }

        @Override
        public void onAdOpened() {
            // Opening the ad is reported as a successful display.
            this.adDisplay.displayEventStream.sendEvent(DisplayResult.SUCCESS);
        }
    }

    /**
     * For banners the load itself is the display: both load outcomes complete the fetch future and
     * also send a display event.
     */
    public static class BannerListener extends AdListener {
        public final BannerHolder bannerHolder;
        public final AdDisplay adDisplay;
        public final SettableFuture<DisplayableFetchResult> fetchFuture;

        public BannerListener(BannerHolder bannerHolder) {
            this.adDisplay = AdDisplay.newBuilder().build();
            this.fetchFuture = SettableFuture.create();
            this.bannerHolder = bannerHolder;
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            // The failure goes to the fetch future and is also wrapped as a REQUEST_ERROR display
            // result on the display stream.
            FetchFailure failure = toFetchFailure(errorCode);
            this.fetchFuture.set(new DisplayableFetchResult(failure));
            DisplayResult result = new DisplayResult(new DisplayResult.Error(DisplayResult.ErrorType.REQUEST_ERROR, failure.b, failure.a));
            this.adDisplay.displayEventStream.sendEvent(result);
        }

        @Override
        public void onAdLoaded() {
            // The fetch succeeds with a ReadyCachedAd whose AdDisplay is the one that receives the
            // banner display result next.
            this.fetchFuture.set(new DisplayableFetchResult(new ReadyCachedAd(this.adDisplay)));
            DisplayResult result = new DisplayResult(this.bannerHolder);
            // The display result carries the BannerHolder, which exposes the AdView and its size.
            this.adDisplay.displayEventStream.sendEvent(result);
        }

        @Override
        public void onAdOpened() {
            // A banner opening its ad content is counted as a click.
            this.adDisplay.clickEventStream.sendEvent(Boolean.TRUE);
        }
    }

    /**
     * Wraps an AdView for the framework; once destroyBanner has run the view reference is null and
     * the size getters return 0.
     */
    public static class BannerHolder implements BannerWrapper {
        public final Context context;
        public AdView adView;

        public BannerHolder(Context context, AdView adView) {
            this.context = context;
            this.adView = adView;
        }

        @Override
        public int getAdWidth() {
            // Width and height are the AdSize converted to pixels for the held context, for
            // example the BANNER or LEADERBOARD size chosen in loadBannerAd.
            return this.adView != null ? this.adView.getAdSize().getWidthInPixels(this.context) : 0;
        }

        @Override
        public int getAdHeight() {
            return this.adView != null ? this.adView.getAdSize().getHeightInPixels(this.context) : 0;
        }

        /**
         * Accepts and discards the listener, so no size changes are ever reported.
         */
        @Override
        public void setSizeChangeListener(OnSizeChangeListener listener) {
        }

        @Override
        public boolean canRefresh() {
            return true;
        }

        @Override
        public boolean isUsingFullWidth() {
            return false;
        }

        @Override
        public View getRealBannerView() {
            return this.adView;
        }

        @Override
        public boolean destroyBanner(boolean destroyView) {
            // Returns true on the first call and false on later ones; with destroyView false the
            // AdView is only released, not destroyed.
            if (this.adView != null) {
                if (destroyView) {
                    this.adView.destroy();
                }

                this.adView = null;
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Cached ad for a banner that is already on display: it is always available and show just
     * returns the existing AdDisplay.
     */
    public static class ReadyCachedAd implements CachedAd {
        public final AdDisplay adDisplay;

        public ReadyCachedAd(AdDisplay adDisplay) {
            this.adDisplay = adDisplay;
        }

        public AdDisplay show(MediationRequest request) {
            return this.adDisplay;
        }

        public boolean isAvailable() {
            return true;
        }
    }

    /**
     * Completes the caller's future directly; on success a new RewardedCachedAd wraps the loaded
     * RewardedAd.
     */
    public class RewardedLoadListener extends RewardedAdLoadCallback {
        public final RewardedAd rewardedAd;
        public final SettableFuture<DisplayableFetchResult> fetchFuture;

        public RewardedLoadListener(RewardedAd rewardedAd, SettableFuture<DisplayableFetchResult> fetchFuture) {
            this.rewardedAd = rewardedAd;
            this.fetchFuture = fetchFuture;
        }

        @Override
        public void onRewardedAdLoaded() {
            this.fetchFuture.set(new DisplayableFetchResult(new RewardedCachedAd(this.rewardedAd)));
        }

        @Override
        public void onRewardedAdFailedToLoad(int errorCode) {
            // A load error maps through toFetchFailure, the same mapping used for interstitials
            // and banners.
            this.fetchFuture.set(new DisplayableFetchResult(toFetchFailure(errorCode)));
        }
    }

    /**
     * Created for each show call and bound to that cached ad's AdDisplay, so reward, close and
     * display outcomes land on the display returned by show.
     */
    public class RewardedCallback extends RewardedAdCallback {
        public final AdDisplay adDisplay;

        public RewardedCallback(AdDisplay adDisplay) {
            this.adDisplay = adDisplay;
        }

        @Override
        public void onRewardedAdOpened() {
            // Opening the rewarded ad counts as a successful display.
            this.adDisplay.displayEventStream.sendEvent(DisplayResult.SUCCESS);
        }

        @Override
        public void onRewardedAdClosed() {
            // Closing without an earned reward resolves the reward as not granted
            if (!this.adDisplay.rewardListener.isDone()) {
                this.adDisplay.rewardListener.set(Boolean.FALSE);
            }

            // Runs after any reward resolution, so the reward listener is already complete when
            // close is signalled.
            this.adDisplay.closeListener.set(Boolean.TRUE);
        }

        @Override
        public void onUserEarnedReward(RewardItem rewardItem) {
            // Earning a reward completes the reward listener with true before the close callback
            // arrives.
            this.adDisplay.rewardListener.set(Boolean.TRUE);
        }

        @Override
        public void onRewardedAdFailedToShow(int errorCode) {
            // Show errors are mapped to display errors through toDisplayError and sent on the
            // display stream.
            this.adDisplay.displayEventStream.sendEvent(new DisplayResult(toDisplayError(AdMobNetworkAdapter.this, errorCode)));
        }
    }

    /**
     * Unlike the interstitial, this cached ad builds its own AdDisplay, which each show call hands
     * to a new RewardedCallback.
     */
    public class RewardedCachedAd implements CachedAd {
        public final RewardedAd rewardedAd;
        public final AdDisplay adDisplay;

        public RewardedCachedAd(RewardedAd rewardedAd) {
            // A new AdDisplay per cached ad, so each loaded ad reports its own events.
            this.adDisplay = AdDisplay.newBuilder().build();
            this.rewardedAd = rewardedAd;
        }

        public boolean isAvailable() {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                return this.rewardedAd.isLoaded();
            } else {
                // Ask the UI thread, waiting at most 200 ms for the answer
                Future<Boolean> loadedFuture = uiThreadExecutorService.submit(rewardedAd::isLoaded);

                try {
                    return loadedFuture.get(200L, TimeUnit.MILLISECONDS);
                } catch (Exception e) {
                    return false;
                }
            }
        }

        private void showWhenReady() {
            if (this.isAvailable()) {
                // Showing needs the current foreground activity from the context reference, not
                // the application context used for loading.
                this.rewardedAd.show(getContextReference().getForegroundActivity(), new RewardedCallback(this.adDisplay));
            } else {
                this.adDisplay.displayEventStream.sendEvent(DisplayResult.NOT_READY);
            }

        }

        /**
         * Like the interstitial, returns the AdDisplay at once and reports the outcome later
         * through its events.
         */
        public AdDisplay show(MediationRequest request) {
            uiThreadExecutorService.execute(new Runnable() {
                public void run() {
                    showWhenReady();
                }
            });
            return this.adDisplay;
        }
    }
}
