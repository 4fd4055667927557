/*
 * Keeps one preloaded splash_int ad and shows it when asked. loadSplashAd requests a native-sized
 * ad through a shared listener whose onAdLoaded stores the ad and its cache flag and whose
 * onAdClosed clears it; init sets that listener to reload on close. showIfNeeded bumps a persisted
 * counter on each call, drops a stored ad that has been invalidated, then shows any remaining one
 * and saves the show time.
 */
package com.jaltalor.cointown.ad

import android.app.Activity
import com.jaltalor.cointown.ReportUtily
import com.jaltalor.cointown.util.ReportAdListener
import com.zallevia.goldentime.common.GlobalApp
import com.zallevia.goldentime.common.bean.AdConfigBean
import com.zallevia.goldentime.common.utils.LogUtil
import com.zallevia.goldentime.common.utils.SharedPreferencesUtil

object SplashAdStrategy {
    private val PLACEMENT_SPLASH = "splash_int"
    /**
     * Null until a load succeeds; replaced by each load and cleared on close or when found
     * invalidated.
     */
    var splashAd: MyAd? = null
    /**
     * Cache flag of the latest load, sent with the show event.
     */
    private var fromCache: Boolean = false
    private var adListener = object : ReportAdListener(PLACEMENT_SPLASH, true) {
        override fun onAdLoaded(ad: MyAd, adUnit: AdConfigBean.AdConfig.AdUnit, fromCache: Boolean) {
            super.onAdLoaded(ad, adUnit, fromCache)
            splashAd = ad
            this@SplashAdStrategy.fromCache = fromCache
            // Report the fill if the ad is still valid 8 seconds after loading
            GlobalApp.getHandler().postDelayed({
                // An ad invalidated within the 8 seconds is not reported as filled.
                if (ad.isInvalidated)
                    return@postDelayed

                ReportUtily.sendAdEvent(
                    "",
                    "ga_ad_fill_openint_8s",
                    ad.platform,
                    ad.adID,
                    fromCache,
                    "int"
                )
            }, 8000)

        }

        override fun onAdClosed(adUnit: AdConfigBean.AdConfig.AdUnit?) {
            super.onAdClosed(adUnit)
            // Clearing it stops showIfNeeded from showing the same ad twice.
            splashAd = null
        }
    }

    init {
        adListener.setReloadOnClose(true)
    }

    val loadTimeout: Int
        get() {
            // Evaluates to max(2, min(10, 20)) = max(2, 10) = 10.
            return Math.max(2, Math.min(10, 20))
        }

    fun loadSplashAd() {
        AdManager.instance().loadAd(MyAdSize.NATIVESIZE, adListener)
    }

    /**
     * Shows the loaded splash ad if one is available and still valid.
     */
    fun showIfNeeded(activity: Activity) {

        val canShow = canShow()
        // The count is incremented and saved even when no ad is shown.
        val count = SharedPreferencesUtil.get()
            .getValue("splashCount", 0) + 1
        SharedPreferencesUtil.get().setValue("splashCount", count)
        if (canShow) {
            if (splashAd != null && splashAd?.isInvalidated ?: false) {
                splashAd = null
            }

            LogUtil.i("adlog", "splashAd" + splashAd)
            // A local copy lets the null check hold for the show call.
            val ad = splashAd
            if (ad != null) {
                LogUtil.d("SplashAd", "show splash ad")
                ad.show(activity)
                ReportUtily.sendAdEvent(
                    "",
                    "ga_ad_show_splash_int",
                    ad.platform,
                    ad.adID,
                    fromCache,
                    "int"
                )
                // Stored as epoch milliseconds.
                SharedPreferencesUtil.get()
                    .setValue("splashLastShow", System.currentTimeMillis())
            } else {
                LogUtil.d("SplashAd", "ad not available")
            }
        }

    }

    fun canShow(): Boolean {
        // Always true, so every call tries to show.
        return true
    }
}
