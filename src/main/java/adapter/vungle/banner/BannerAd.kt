/*
 * Represents a loaded Vungle banner placement together with its size. show() posts a
 * ShowBannerRunnable to ExecutorPool and returns the AdDisplay immediately. The runnable later
 * asks Banners for the banner and sends either NOT_READY or a DisplayResult wrapping it into that
 * display's event stream. isAvailable is fixed at true, so readiness is only discovered when the
 * ad is shown.
 */
package adapter.vungle.banner

import adapter.vungle.VungleCachedAd
import com.fyber.fairbid.common.lifecycle.AdDisplay
import com.fyber.fairbid.common.lifecycle.DisplayResult
import com.fyber.fairbid.internal.Logger
import com.fyber.fairbid.mediation.request.MediationRequest
import com.vungle.warren.AdConfig
import com.vungle.warren.Banners
import com.vungle.warren.VungleBanner
import common.concurrency.ExecutorPool

/**
 * Each instance builds its own AdDisplay by default, and every show() call returns that same
 * object.
 */
class BannerAd(
    val instanceId: String,
    val bannerSize: AdConfig.AdSize,
    val adDisplay: AdDisplay = AdDisplay.newBuilder().build()
) : VungleCachedAd() {

    class ShowBannerRunnable(
        private val adDisplay: AdDisplay,
        private val bannerAd: BannerAd
    ) : Runnable {
        override fun run() {
            when (val banner: VungleBanner? = Banners.getBanner(bannerAd.instanceId, bannerAd.bannerSize, null)) {
                null -> adDisplay.displayEventStream.sendEvent(DisplayResult.NOT_READY)
                else -> adDisplay.displayEventStream.sendEvent(DisplayResult(VungleBannerWrapper(banner)))
            }
        }
    }

    override val isAvailable: Boolean = true

    override fun show(mediationRequest: MediationRequest): AdDisplay {
        Logger.debug("VungleCachedBannerAd - show() called")
        ExecutorPool.getInstance().submit(ShowBannerRunnable(adDisplay, this), true)
        return adDisplay
    }
}
