/*
 * Connects the mediation layer to the Vungle SDK. onInit checks the SDK version code and reads the
 * app ID, and onStart then starts Vungle with that ID, so onInit must run first. The start result
 * arrives through the init callback, which completes adapterStarted and creates the shared
 * adConfig. performNetworkFetch returns a future at once and hands the load to a per-type path:
 * interstitial and rewarded loads go to the UI thread executor, and banner loads go to
 * ExecutorPool. The load callbacks complete the future later. The muted flag and GDPR consent are
 * stored until start succeeds, and onSuccess then applies them.
 */
package adapter.vungle

import adapter.vungle.banner.BannerAd
import adapter.vungle.banner.BannerLoadCallback
import adapter.vungle.banner.BannerLoadTask
import adapter.vungle.interstitial.CachedInterstitialAd
import adapter.vungle.interstitial.InterstitialLoadCallback
import adapter.vungle.rewarded.CachedRewardedVideoAd
import adapter.vungle.rewarded.RewardedLoadCallback
import android.text.TextUtils
import com.fyber.fairbid.ads.RequestFailure
import com.fyber.fairbid.common.concurrency.SettableFuture
import com.fyber.fairbid.common.lifecycle.FetchFailure
import com.fyber.fairbid.common.lifecycle.FetchOptions
import com.fyber.fairbid.internal.Constants
import com.fyber.fairbid.internal.Logger
import com.fyber.fairbid.internal.Utils
import com.fyber.fairbid.mediation.Network
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult
import com.fyber.fairbid.mediation.abstr.NetworkAdapter
import com.fyber.fairbid.sdk.R
import com.vungle.warren.AdConfig
import com.vungle.warren.InitCallback
import com.vungle.warren.Vungle
import com.vungle.warren.error.VungleException
import common.concurrency.ExecutorPool
import java.util.Arrays
import java.util.Collections
import java.util.EnumSet

/**
 * Vungle network SDK adapter class
 */
class VungleNetworkAdapter : NetworkAdapter() {

    /**
     * Starts null and is set only by onInit; onStart passes whatever it holds to Vungle.init.
     */
    private var appId: String? = null
    /**
     * Interstitial and rewarded ads capture this reference when they are fetched. Banner ads never
     * use it.
     */
    private var adConfig: AdConfig? = null
    /**
     * -1 is the default. Once the adapter is initialized, setGdprConsent sends only 0 or 1 to
     * Vungle, so -1 and any other value send nothing.
     */
    private var gdprConsent = -1
    /** Kept from muteAdsOnStart so that a request made before init applies once adConfig exists. */
    private var muted = false

    override fun getMarketingVersion(): String = sdkVersion

    override fun getNetwork(): Network = Network.VUNGLE

    override fun getConfiguredAdTypeCapabilities(): EnumSet<Constants.AdType> = supportedAdTypes

    override fun getAllAdTypeCapabilities(): EnumSet<Constants.AdType> = supportedAdTypes

    override fun getPermissions(): List<String> = requiredPermissions

    override fun isAdapterStartAsync(): Boolean = true

    /**
     * Checks for the SDK class by name, so a missing SDK is reported without the adapter touching
     * any Vungle type.
     */
    override fun isOnBoard(): Boolean = Utils.classExists("com.vungle.warren.Vungle")

    override fun getIconResource(): Int = R.drawable.fb_ic_network_vungle

    override fun getInstanceNameResource(): Int = R.string.fb_ts_network_instance_placement_reference_id

    /**
     * Shows the raw configured value, even when it is empty or missing.
     */
    override fun getCredentialsInfo(): List<String> =
        Collections.singletonList("App ID: " + configuration.getValue("app_id"))

    override fun getActivities(): List<String> = VungleNetworkAdapter.activities

    override fun areCredentialsAvailable(): Boolean {
        return !isConfigEmpty("app_id")
    }

    @Throws(NetworkAdapter.ConfigurationError::class)
    override fun onInit() {

        try {
            // The fallback "0" parses to 0, so a missing version field fails the check below as
            // "too low". A non-numeric value instead throws NumberFormatException, which is caught
            // further down.
            val versionCode = Integer.parseInt(Utils.getValueWithoutInlining("com.vungle.warren.BuildConfig", "VERSION_CODE", "0"))

            // Any code below 60324 is rejected; for example, 60323 throws ConfigurationError here.
            if (versionCode < 60324) {
                Logger.error("VungleAdapter - versions 4.x and 5.x not supported, please update to version 6.3.24+")
                throw NetworkAdapter.ConfigurationError("Vungle version too low!")
            }

        } catch (e: NumberFormatException) {
            Logger.debug("VungleAdapter - checkVersionCode error: ", e.localizedMessage)
            // Converts a parse failure into ConfigurationError, so these checks only ever fail
            // onInit with that error type.
            throw NetworkAdapter.ConfigurationError("Vungle version isn't exists!")
        }

        appId = configuration.getValue("app_id")
        // TextUtils.isEmpty treats both null and "" as missing.
        if (TextUtils.isEmpty(appId))
            throw NetworkAdapter.ConfigurationError("Vungle App ID not present.")

        if (Logger.isEnabled()) {
            System.setProperty("log.tag.Vungle", "VERBOSE")
            System.setProperty("log.tag.VungleDevice", "VERBOSE")
            System.setProperty("log.tag.VungleDebug", "VERBOSE")
        }
    }

    override fun onStart() {

        // Vungle.init completes asynchronously, which matches isAdapterStartAsync returning true.
        // adapterStarted is settled only inside this callback: with the exception on error, and
        // with true on success.
        Vungle.init(appId, contextReference.app.applicationContext, object : InitCallback {
            override fun onError(exception: VungleException) {
                Logger.error("VungleAdapter - onError()", exception)
                adapterStarted.setException(exception)
            }

            // Left empty; auto-cached placements are not used, because every fetch loads its
            // placement explicitly.
            override fun onAutoCacheAdAvailable(placementId: String) {

            }

            override fun onSuccess() {
                Logger.debug("VungleAdapter - onSuccess()")
                // adConfig exists only after a successful init. Fetches made earlier get a null
                // config; a mute request made earlier is applied here.
                adConfig = AdConfig()
                adConfig?.setMuted(muted)
                adConfig?.setAdOrientation(2)
                adapterStarted.set(true)
                // Replays the consent value that setGdprConsent stored before start. Its default
                // of -1 sends nothing.
                setGdprConsent(gdprConsent)
            }
        })
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    /**
     * Configuration failures complete the future synchronously before it is returned. Successful
     * dispatches leave it pending until a load callback sets it.
     */
    override fun performNetworkFetch(fetchOptions: FetchOptions): SettableFuture<DisplayableFetchResult> {
        val fetchResult = SettableFuture.create<DisplayableFetchResult>()
        val adType = fetchOptions.adType
        val placement = fetchOptions.networkInstanceId
        // An empty or null placement fails with CONFIGURATION_ERROR before the SDK is called.
        if (TextUtils.isEmpty(placement)) {
            fetchResult.set(DisplayableFetchResult(FetchFailure(RequestFailure.CONFIGURATION_ERROR, "No placement found.")))
            return fetchResult
        }
        val context = contextReference.app
        if (context == null) {
            fetchResult.set(DisplayableFetchResult(FetchFailure(RequestFailure.CONFIGURATION_ERROR, "No Activity")))
            return fetchResult
        }

        when (adType) {
            Constants.AdType.INTERSTITIAL -> {
                val interstitialAd = CachedInterstitialAd(placement, adConfig)
                uiThreadExecutorService.submit { loadInterstitialAd(interstitialAd, fetchResult) }
            }

            Constants.AdType.REWARDED -> {
                val rewardedVideoAd = CachedRewardedVideoAd(placement, adConfig)
                uiThreadExecutorService.submit { loadRewardedVideoAd(rewardedVideoAd, fetchResult) }
            }

            Constants.AdType.BANNER -> {
                // Tablets get BANNER_LEADERBOARD and other devices get BANNER. The size is stored
                // in the BannerAd so that show() asks Banners for the same size that was loaded.
                val bannerSize = if (Utils.isTablet(context)) AdConfig.AdSize.BANNER_LEADERBOARD else AdConfig.AdSize.BANNER
                val bannerAd = BannerAd(placement, bannerSize)
                Logger.debug("VungleCachedBannerAd - load() called")
                val callback = BannerLoadCallback(bannerAd, fetchResult)
                // The BannerLoadCallback holds both the ad and the future, so the fetch can be
                // completed from whichever thread runs the load.
                ExecutorPool.getInstance().submit(BannerLoadTask(bannerAd, callback), true)
            }

            else -> fetchResult.set(DisplayableFetchResult(FetchFailure(RequestFailure.UNKNOWN, "Unknown ad type - $adType")))
        }

        return fetchResult
    }

    /**
     * Updates the live adConfig when it exists. Ads fetched earlier share the same AdConfig
     * reference.
     */
    override fun muteAdsOnStart(muted: Boolean) {
        // Before init the value is only kept; onSuccess applies it to the new adConfig.
        this.muted = muted
        adConfig?.setMuted(muted)
    }

    override fun setGdprConsent(gdprConsent: Int) {
        Logger.debug("VungleAdapter - setGdprConsent() - $gdprConsent")
        // Before initialization the value is only stored. After it, 0 maps to OPTED_OUT, 1 maps to
        // OPTED_IN, and any other value falls through without a call.
        when {
            !isInitialized -> {
                Logger.debug("VungleAdapter - setGdprConsent() - Vungle does not support setting the GDPR consent before starting. Keeping it for after start...")
                this.gdprConsent = gdprConsent
            }

            gdprConsent == 0 -> Vungle.updateConsentStatus(Vungle.Consent.OPTED_OUT, "1.0.0")

            gdprConsent == 1 -> Vungle.updateConsentStatus(Vungle.Consent.OPTED_IN, "1.0.0")
        }
    }

    companion object {
        /**
         * Returned by both capability getters, so the configured and the full capability sets are
         * always identical.
         */
        private val supportedAdTypes = EnumSet.of(Constants.AdType.INTERSTITIAL, Constants.AdType.REWARDED, Constants.AdType.BANNER)

        private val requiredPermissions = Arrays.asList("android.permission.ACCESS_NETWORK_STATE", "android.permission.INTERNET")
        private val activities = Collections.singletonList("com.vungle.warren.ui.VungleActivity")
        /**
         * Read once, when the companion object is first initialized; "0" is returned if the field
         * cannot be read.
         */
        private val sdkVersion = Utils.getValueWithoutInlining("com.vungle.warren.BuildConfig", "VERSION_NAME", "0")

        /**
         * Runs on the UI thread executor. The callback completes the fetch future with this ad or
         * with a failure.
         */
        private fun loadInterstitialAd(interstitialAd: CachedInterstitialAd, fetchResult: SettableFuture<DisplayableFetchResult>) {
            Logger.debug("VungleCachedInterstitialAd - load() called")
            val callback = InterstitialLoadCallback(interstitialAd, fetchResult)
            Vungle.loadAd(interstitialAd.instanceId, callback)
        }

        private fun loadRewardedVideoAd(rewardedVideoAd: CachedRewardedVideoAd, fetchResult: SettableFuture<DisplayableFetchResult>) {
            Logger.debug("VungleCachedRewardedVideoAd - load() called")
            val callback = RewardedLoadCallback(rewardedVideoAd, fetchResult)
            Vungle.loadAd(rewardedVideoAd.instanceId, callback)
        }

        /**
         * The when has only an else branch, so every VungleException maps to NO_FILL whatever its
         * code. BannerLoadCallback calls this for its failures.
         */
        fun toRequestFailure(exception: VungleException): RequestFailure {
            return when (exception.exceptionCode) {
                else -> RequestFailure.NO_FILL
            }
        }
    }
}
