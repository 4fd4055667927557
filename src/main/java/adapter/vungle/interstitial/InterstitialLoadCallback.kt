/*
 * Turns the Vungle SDK's load outcome for an interstitial into the single result of a
 * SettableFuture. Success hands back the cached ad as displayable, and failure wraps a
 * FetchFailure whose reason comes from VungleNetworkAdapter.toRequestFailure.
 */
package adapter.vungle.interstitial

import adapter.vungle.VungleNetworkAdapter
import com.fyber.fairbid.common.concurrency.SettableFuture
import com.fyber.fairbid.common.lifecycle.FetchFailure
import com.fyber.fairbid.internal.Logger
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult
import com.vungle.warren.LoadAdCallback
import com.vungle.warren.error.VungleException

class InterstitialLoadCallback(
        val interstitialAd: CachedInterstitialAd,
        val fetchResult: SettableFuture<DisplayableFetchResult>
) : LoadAdCallback {

    override fun onAdLoad(id: String) {
        Logger.debug("VungleCachedInterstitialAd - onLoad() triggered")
        fetchResult.set(DisplayableFetchResult(interstitialAd))
    }

    override fun onError(id: String, exception: VungleException) {
        Logger.debug(
                "VungleCachedInterstitialAd - onFetchError() triggered" +
                        " - id: $id" +
                        " - message: ${exception.localizedMessage}."
        )
        // Completes the same future the success path would, with a failure mapped from the
        // exception. The id argument is only logged and is never compared with the ad's
        // instanceId.
        fetchResult.set(
                DisplayableFetchResult(
                        FetchFailure(VungleNetworkAdapter.toRequestFailure(exception), exception.message)
                )
        )
    }
}
