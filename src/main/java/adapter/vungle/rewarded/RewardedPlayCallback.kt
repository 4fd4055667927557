/*
 * Receives Vungle playback callbacks for one CachedRewardedVideoAd and forwards them to its
 * AdDisplay. An impression becomes display SUCCESS, a click goes on the click stream, a reward
 * becomes a granted reward, the end becomes a close, and show errors become a display error. On
 * close the reward listener is resolved before the close listener, so consumers can read the
 * reward outcome once the ad closes.
 */
package adapter.vungle.rewarded

import com.fyber.fairbid.ads.RequestFailure
import com.fyber.fairbid.common.lifecycle.DisplayResult
import com.fyber.fairbid.internal.Logger
import com.vungle.warren.PlayAdCallback
import com.vungle.warren.error.VungleException

class RewardedPlayCallback(val rewardedVideoAd: CachedRewardedVideoAd) : PlayAdCallback {

    override fun onAdEnd(id: String) {
        Logger.debug("VungleCachedRewardedVideoAd - onClose() triggered")
        // closing without a reward resolves the reward as not granted
        if (!rewardedVideoAd.adDisplay.rewardListener.isDone) {
            rewardedVideoAd.adDisplay.rewardListener.set(false)
        }
        // Close is set after the reward so anything reacting to close finds the reward future
        // already complete.
        rewardedVideoAd.adDisplay.closeListener.set(true)
    }

    override fun onAdStart(id: String) {
        Logger.debug("VungleCachedRewardedVideoAd - onLoad() triggered")
    }

    override fun onAdEnd(id: String, completed: Boolean, isCTAClicked: Boolean) {
        //no-op
    }

    override fun onAdLeftApplication(id: String) {
        //no-op
    }

    override fun onError(id: String, exception: VungleException) {
        Logger.debug(
                "VungleCachedRewardedVideoAd - onShowError() triggered" +
                        " - id: $id" +
                        " - message: ${exception.localizedMessage}."
        )

        // Show errors go out on the display stream as an INTERNAL_ERROR carrying the exception's
        // localized message, and the reward listener is left untouched.
        rewardedVideoAd.adDisplay.displayEventStream.sendEvent(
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
        Logger.debug("VungleCachedRewardedVideoAd - onImpression() triggered")
        rewardedVideoAd.adDisplay.displayEventStream.sendEvent(DisplayResult.SUCCESS)
    }

    override fun onAdClick(id: String) {
        Logger.debug("VungleCachedRewardedVideoAd - onClick() triggered")
        rewardedVideoAd.adDisplay.clickEventStream.sendEvent(true)
    }

    override fun onAdRewarded(id: String) {
        Logger.debug("VungleCachedRewardedVideoAd - onCompletion() triggered")
        // This is the only place the reward is granted. The completed and isCTAClicked flags of
        // the three-argument onAdEnd are never consulted.
        rewardedVideoAd.adDisplay.rewardListener.set(true)
    }
}
