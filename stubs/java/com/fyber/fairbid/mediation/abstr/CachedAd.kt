// Stand-in for FairBid's CachedAd: a fetched ad that tells whether it can show, and shows.
package com.fyber.fairbid.mediation.abstr

import com.fyber.fairbid.common.lifecycle.AdDisplay
import com.fyber.fairbid.mediation.request.MediationRequest

interface CachedAd {
    val isAvailable: Boolean

    fun show(mediationRequest: MediationRequest): AdDisplay
}
