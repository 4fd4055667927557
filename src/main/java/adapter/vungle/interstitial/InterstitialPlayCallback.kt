/*
 * Receives Vungle playback callbacks for one CachedInterstitialAd and forwards them to that ad's
 * AdDisplay. An impression becomes display SUCCESS, a click goes on the click stream, the end
 * becomes a close, and show errors become a display error. Callbacks with no counterpart only log
 * or do nothing.
 */
package adapter.vungle.interstitial

import com.fyber.fairbid.ads.RequestFailure
import com.fyber.fairbid.common.lifecycle.DisplayResult
import com.fyber.fairbid.internal.Logger
import com.vungle.warren.PlayAdCallback
import com.vungle.warren.error.VungleException

class InterstitialPlayCallback(val interstitialAd: CachedInterstitialAd) : PlayAdCallback {

    override fun onAdEnd(id: String) {
        Logger.debug("VungleCachedInterstitialAd - onClose() triggered")
        // The single-argument onAdEnd is what marks the ad closed; the three-argument overload
        // below does nothing.
        interstitialAd.adDisplay.closeListener.set(true)
    }

    override fun onAdStart(id: String) {
        Logger.debug("VungleCachedInterstitialAd - onLoad() triggered")
    }

    override fun onAdEnd(id: String, completed: Boolean, isCTAClicked: Boolean) {
        //no-op
    }

    override fun onAdLeftApplication(id: String) {
        //no-op
    }

    override fun onError(id: String, exception: VungleException) {
        Logger.debug(
                "VungleCachedInterstitialAd - onShowError() triggered" +
                        " - id: $id" +
                        " - message: ${exception.localizedMessage}."
        )

        // Show errors go out on the display stream rather than the close listener, as an
        // INTERNAL_ERROR carrying the exception's localized message.
        interstitialAd.adDisplay.displayEventStream.sendEvent(
                DisplayResult(
                        DisplayResult.Error(
                                DisplayResult.ErrorType.INTERNAL_ERROR,
                                exception.localizedMessage as String,
                                // every exception code is reported as no fill
                                when (exception.exceptionCode) {
                                    else -> RequestFailure.NO_FILL
                                }
                        )
                )
        )
    }

    override fun onAdViewed(id: String) {
        Logger.debug("VungleCachedInterstitialAd - onImpression() triggered")
        // SUCCESS is sent on the viewed callback, not on start, so a display counts as successful
        // only once Vungle reports the impression.
        interstitialAd.adDisplay.displayEventStream.sendEvent(DisplayResult.SUCCESS)
    }

    override fun onAdClick(id: String) {
        Logger.debug("VungleCachedInterstitialAd - onClick() triggered")
        interstitialAd.adDisplay.clickEventStream.sendEvent(true)
    }

    override fun onAdRewarded(id: String) {
        //no-op
    }
}
