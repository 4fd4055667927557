package adapter.vungle.banner

import com.vungle.warren.Banners

/**
 * Asks Vungle to load the banner for the ad's placement and size; the callback hears the outcome.
 */
class BannerLoadTask(private val bannerAd: BannerAd, private val callback: BannerLoadCallback) : Runnable {
    override fun run() {
        Banners.loadBanner(bannerAd.instanceId, bannerAd.bannerSize, callback)
    }
}
