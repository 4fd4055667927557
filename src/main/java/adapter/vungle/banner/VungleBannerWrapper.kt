/*
 * Adapts a VungleBanner to the mediation BannerWrapper. The banner itself is the view and is sized
 * WRAP_CONTENT on both axes. Destroying it calls destroyAd and returns true whatever forceDestroy
 * is, and size-change listeners are ignored.
 */
package adapter.vungle.banner

import android.view.View
import android.view.ViewGroup
import com.fyber.fairbid.common.banner.BannerWrapper
import com.vungle.warren.VungleBanner

class VungleBannerWrapper(var banner: VungleBanner) : BannerWrapper {

    override fun destroyBanner(forceDestroy: Boolean): Boolean {
        banner.destroyAd()
        return true
    }

    override fun getRealBannerView(): View? = banner

    override fun canRefresh(): Boolean = true

    override fun getAdHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun getAdWidth(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun setSizeChangeListener(listener: BannerWrapper.OnSizeChangeListener?) {
        // no-op
    }

    override fun isUsingFullWidth(): Boolean = false

}
