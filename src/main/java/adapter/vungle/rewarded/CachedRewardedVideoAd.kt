/*
 * Wraps one Vungle placement as a showable cached rewarded video. It asks the SDK whether the
 * placement can play, and it sends playback and reward events to its AdDisplay through a
 * RewardedPlayCallback bound to this instance.
 */
package adapter.vungle.rewarded

import adapter.vungle.VungleCachedAd
import com.fyber.fairbid.common.lifecycle.AdDisplay
import com.fyber.fairbid.common.lifecycle.DisplayResult
import com.fyber.fairbid.internal.Logger
import com.fyber.fairbid.mediation.request.MediationRequest
import com.vungle.warren.AdConfig
import com.vungle.warren.Vungle

class CachedRewardedVideoAd(
    val instanceId: String,
    val globalConfig: AdConfig?,
    val adDisplay: AdDisplay = AdDisplay.newBuilder().build()
) : VungleCachedAd() {

    override val isAvailable: Boolean
        get() = Vungle.canPlayAd(instanceId)

    /**
     * Returns the same adDisplay on each call. If the SDK says the placement cannot play,
     * NOT_READY is sent and playAd is never called.
     */
    override fun show(mediationRequest: MediationRequest): AdDisplay = adDisplay.apply {
        Logger.debug("VungleCachedRewardedVideoAd - show() called")

        if (!Vungle.canPlayAd(instanceId)) {
            displayEventStream.sendEvent(DisplayResult.NOT_READY)
        } else {
            Vungle.playAd(instanceId, globalConfig, RewardedPlayCallback(this@CachedRewardedVideoAd))
        }
    }
}
