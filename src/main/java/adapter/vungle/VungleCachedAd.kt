package adapter.vungle

import com.fyber.fairbid.common.lifecycle.AdDisplay
import com.fyber.fairbid.mediation.abstr.CachedAd
import com.fyber.fairbid.mediation.request.MediationRequest

/**
 * Base of the Vungle cached ads (interstitial, rewarded, banner).
 */
abstract class VungleCachedAd : CachedAd {
    abstract override val isAvailable: Boolean

    abstract override fun show(mediationRequest: MediationRequest): AdDisplay
}
