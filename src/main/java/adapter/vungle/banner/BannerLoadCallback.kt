/*
 * Completes a banner fetch future from Vungle's load callbacks. A successful load yields the
 * BannerAd itself. An error yields a FetchFailure whose reason comes from
 * VungleNetworkAdapter.toRequestFailure, which gives NO_FILL for every exception, and whose text
 * is the exception message. The placementId argument is used only in the log.
 */
package adapter.vungle.banner

import adapter.vungle.VungleNetworkAdapter
import com.fyber.fairbid.common.concurrency.SettableFuture
import com.fyber.fairbid.common.lifecycle.FetchFailure
import com.fyber.fairbid.internal.Logger
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult
import com.vungle.warren.LoadAdCallback
import com.vungle.warren.error.VungleException

class BannerLoadCallback(val bannerAd: BannerAd, val fetchResult: SettableFuture<DisplayableFetchResult>) : LoadAdCallback {
    override fun onAdLoad(placementId: String) {
        Logger.debug("VungleCachedBannerAd - onLoad() triggered")
        fetchResult.set(DisplayableFetchResult(bannerAd))
    }

    override fun onError(placementId: String, exception: VungleException) {
        Logger.debug("VungleCachedBannerAd - onFetchError() triggered - id: $placementId - message: ${exception.localizedMessage}.")
        fetchResult.set(DisplayableFetchResult(FetchFailure(VungleNetworkAdapter.toRequestFailure(exception), exception.message)))
    }
}
