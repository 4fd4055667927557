/*
 * Loads ads per placement tag through AdManager and either embeds them in a registered container
 * or shows them full screen, reporting outcomes through two callbacks. showAd sets three per-tag
 * flags (waiting, in progress, make visible) and stores an optional container, then calls loadAd,
 * which builds a listener holding the tag, type and callback string and picks an ad size from the
 * type. The listener reads and clears those same flags. A load fills the container, or shows the
 * ad directly when no container is registered but a show is waiting. A failure, or the timeout
 * that showAd schedules, reports result 0. Closing an ad reports its outcome and loads the same
 * tag again.
 */
package com.jaltalor.cointown.ad

import android.view.View
import android.view.ViewGroup
import com.inno.innocommon.utils.DisplayUtil
import com.jaltalor.cointown.ReportUtily
import com.jaltalor.cointown.UnityPlayerActivity
import com.zallevia.goldentime.common.bean.AdConfigBean
import com.zallevia.goldentime.common.utils.LogUtil
import com.unity3d.player.UnityPlayer
import java.util.HashMap

/**
 * activity is set to null by destroy; every later check goes through isFinishing.
 */
class GameAdLoader(var activity: UnityPlayerActivity?) {
    companion object {
        private val TAG = "adlog"
    }

    /**
     * Receives the callback string and tag after every successful load, whether or not the ad was
     * embedded or shown.
     */
    var adLoadSuccessCallback: ((String?, String) -> (Unit))? = null
    /**
     * Receives callback string, tag, type and a result: 1 for a rewarded or non-reward close, 0
     * for failure, timeout or an unrewarded admob/adx close.
     */
    var adCallback: ((String?, String, String, Int) -> (Unit))? = null
    /**
     * True from showAd until the first of load, error or timeout; error and timeout both require
     * true and set false, so a waiting show gets at most one 0 from them.
     */
    private val adWaitMap = HashMap<String, Boolean>()
    /**
     * Blocks repeated showAd calls for a tag; removeLoadingAd sets it false on load, error, close
     * and timeout.
     */
    private val adUserLoadingMap = HashMap<String, Boolean>()
    /**
     * Says whether the next embedded load for a tag should become visible and notify Unity; the
     * entry is removed after each load.
     */
    private val adViewGropShowMap = HashMap<String, Boolean>()
    /**
     * Container per tag, kept across loads until hideNativeAd or destroy; its presence makes
     * onAdLoaded embed instead of show full screen.
     */
    private val adParentMap = HashMap<String, ViewGroup>()


    /**
     * A null activity after destroy counts as finishing, so late loads neither embed nor show.
     */
    private fun isFinishing() = activity == null || activity!!.isFinishing

    @JvmOverloads
    fun loadAd(tag: String, type: String, callback: String? = null, height: Int = 0) {
        val listener = object : MyAdListener() {
            // One flag per loadAd call, set by onAdRewarded and read when the ad closes.
            private var mAdRewarded: Boolean = false

            override fun onError(error: MyAdError, adUnit: AdConfigBean.AdConfig.AdUnit) {

                // Failures of loads that no showAd is waiting for, such as reloads, reach
                // adCallback with nothing.
                if (adWaitMap[tag] == true) {
                    adWaitMap[tag] = false
                    AdLog.d("ad load failed:" + tag)
                    adCallback?.invoke(callback, tag, type, 0)
                }

                // The container is hidden but stays registered, so a later load can fill it again.
                adParentMap[tag]?.visibility = View.GONE
                removeLoadingAd(tag)

                ReportUtily.sendAdEvent(
                    tag, "fail",
                    adUnit.platform, adUnit.ad_id, false, adUnit.type
                )
                LogUtil.d(
                    TAG,
                    "onError errorCode.message>>>${error.message} type>>>${type} adUnit.type>>>${adUnit.type}"
                )
            }

            override fun onAdLoaded(
                ad: MyAd,
                adUnit: AdConfigBean.AdConfig.AdUnit,
                fromCache: Boolean
            ) {
                if (!isFinishing() && (adParentMap[tag] != null)) {

                    // Detach the ad view from any previous container before reusing it
                    if (ad.adView != null && ad.adView.parent != null) {
                        val parent = ad.adView.parent
                        (parent as ViewGroup).removeView(ad.adView)
                    }

                    adParentMap[tag]?.removeAllViews()

                    if (ad.adView != null) {
                        adParentMap[tag]?.addView(ad.adView)
                    }
                    // A container that is filled without the visibility flag keeps its current
                    // visibility until showNativeAdView is called.
                    if (adViewGropShowMap.containsKey(tag)
                        && adViewGropShowMap[tag]!!
                    ) {
                        adParentMap[tag]?.visibility = View.VISIBLE
                        UnityPlayer.UnitySendMessage("Main Camera", "OnShowNativeAd", tag)
                    }
                    LogUtil.d(TAG, "onAdLoaded tag>>>$tag")
                    // The embedded ad answers a waiting showAd, so its timeout reports nothing.
                    adWaitMap[tag] = false

                    ReportUtily.sendAdEvent(
                        tag, "show", ad.platform, ad.adID, fromCache, adUnit.type
                    )
                } else if (!isFinishing() && adWaitMap[tag] == true) {
                    ad.show(activity)

                    adWaitMap[tag] = false
                    ReportUtily.sendAdEvent(
                        tag, "show", ad.platform,
                        ad.adID, fromCache, adUnit.type
                    )

                }
                // Both flags are cleared after every load, whichever branch ran.
                removeLoadingAd(tag)
                removeAdViewGropShowMap(tag)

                adLoadSuccessCallback?.invoke(callback, tag)

            }

            override fun onAdRewarded(adUnit: AdConfigBean.AdConfig.AdUnit) {
                mAdRewarded = true


            }

            override fun onAdClosed(adUnit: AdConfigBean.AdConfig.AdUnit) {


                removeLoadingAd(tag)


                AdLog.d("ad closed, callback:" + callback)

                // Non-reward types always report 1 when closed.
                if (type == "reward") {
                    // Only admob and adx report the reward separately; other platforms count a close as rewarded
                    if (adUnit.platform == "admob" || adUnit.platform == "adx") {
                        if (mAdRewarded) adCallback?.invoke(callback, tag, type, 1)
                        else adCallback?.invoke(callback, tag, type, 0)
                    } else {
                        adCallback?.invoke(callback, tag, type, 1)
                    }
                } else {
                    adCallback?.invoke(callback, tag, type, 1)
                }

                ReportUtily.sendAdEvent(
                    tag, "close", adUnit.platform, adUnit.ad_id, false, adUnit.type
                )
                // This goes straight to loadAd, so its result is shown only if a showAd for the
                // tag is waiting by then.
                loadAd(tag, type, "preload", height)

            }

            override fun onAdClicked(adUnit: AdConfigBean.AdConfig.AdUnit) {
                ReportUtily.sendAdEvent(
                    tag, "click", adUnit.platform, adUnit.ad_id, false, adUnit.type
                )
            }

            override fun onAdImpression(adUnit: AdConfigBean.AdConfig.AdUnit) {
                ReportUtily.sendAdEvent(
                    tag, "impression", adUnit.platform, adUnit.ad_id, false, adUnit.type
                )
            }
        }
        AdLog.d("loadAd:$tag, ${callback}, $type")
        // resultpage_new and bubble_result use full width and the pixel height converted to dp;
        // reward uses loadRewardAd; any unlisted type gets MEDIUMRECTANGLE.
        when (type) {
            "offerwall_banner" -> {
                AdManager.instance().loadAd(type, MyAdSize.SMALLBANNER, listener)
            }
            "game_int" -> {
                AdManager.instance().loadAd(type, MyAdSize.NATIVESIZE, listener)
            }
            "resultpage_new" -> {
                AdManager.instance().loadAd(
                    type,
                    MyAdSize(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.px2dip(activity, height)),
                    listener
                )

            }
            "native" -> {
                AdManager.instance().loadAd(type, MyAdSize.NATIVESIZE, listener)

            }
            "result_native" -> {
                AdManager.instance().loadAd(type, MyAdSize.RESULT_NATIVE_SIZE, listener)
            }
            "super_resultpage" -> {
                AdManager.instance().loadAd(type, MyAdSize.SUP_RESULT_NATIVE_SIZE, listener)
            }
            "exitapp_int" -> {
                AdManager.instance().loadAd(type, MyAdSize.NATIVESIZE, listener)
            }
            "splash_int" -> {
                AdManager.instance().loadAd(type, MyAdSize.NATIVESIZE, listener)
            }

            "bubble_result" -> {
                AdManager.instance().loadAd(
                    type,
                    MyAdSize(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.px2dip(activity, height)),
                    listener
                )
            }

            "levelup_native" -> {
                AdManager.instance().loadAd(type, MyAdSize.RESULT_NATIVE_SIZE, listener)
            }


            "reward_int" -> {
                AdManager.instance().loadAd(type, MyAdSize.NATIVESIZE, listener)
            }

            "reward" -> {
                AdManager.instance().loadRewardAd(type, listener)
            }

            "push_int" -> {
                AdManager.instance().loadAd(type, MyAdSize.NATIVESIZE, listener)
            }
            "back_int" -> {
                AdManager.instance().loadAd(type, MyAdSize.NATIVESIZE, listener)
            }
            else -> {
                AdManager.instance().loadAd(type, MyAdSize.MEDIUMRECTANGLE, listener)
            }
        }
    }


    @JvmOverloads
    fun showAd(
        placeName: String,
        type: String,
        adParent: ViewGroup? = null,
        callback: String? = null,
        height: Int = 0
    ) {

        AdLog.d("showAd:%s,%s", placeName, type)
        // The ignored call's callback string never receives a result.
        if (adUserLoadingMap[placeName] == true) {
            AdLog.d("previous showAd in progress ignored...")
            return
        }

        // A null adParent keeps any earlier container, so a tag stays embedded until hideNativeAd.
        if (adParent != null) {
            adParentMap[placeName] = adParent
        }

        // Flags are set before loadAd so that the listener finds them whenever the load completes.
        adWaitMap[placeName] = true
        adUserLoadingMap[placeName] = true
        adViewGropShowMap[placeName] = true

        loadAd(placeName, type, callback, height)

        // The substring test matches game_int, splash_int, reward_int, exitapp_int and others;
        // embedded types like native get no timeout.
        if (type.contains("int") || type == "reward") {

            // Report failure if a full-screen ad has not been shown within 10 seconds
            activity?.post(Runnable {
                // Checked when the delay ends; if a load or error already cleared the flag,
                // nothing is reported.
                if (adWaitMap[placeName] == true) {
                    adWaitMap[placeName] = false
                    AdLog.d("show timeout:" + placeName)
                    removeLoadingAd(placeName)
                    adCallback?.invoke(callback, placeName, type, 0)
                }
            }, 10 * 1000)

        }
    }

    fun removeLoadingAd(adName: String) {
        // The flag is set to false rather than removed; an unknown tag is a no-op.
        if (adUserLoadingMap.containsKey(adName)) {
            adUserLoadingMap[adName] = false
        }
    }

    fun removeAdViewGropShowMap(adName: String) {
        if (adViewGropShowMap.containsKey(adName)) {
            adViewGropShowMap[adName] = false
            adViewGropShowMap.remove(adName)
        }
    }

    fun hideNativeAd(adName: String) {
        // Removing the container sends later loads for this tag to the full-screen branch.
        if (adParentMap.containsKey(adName)) {
            adParentMap[adName]?.visibility = View.GONE
            adParentMap.remove(adName)
        }
    }

    fun showNativeAdView(adName: String) {
        if (adParentMap.containsKey(adName)) {
            // Only changes visibility; a tag without a container is a no-op.
            adParentMap[adName]?.visibility = View.VISIBLE
        }
    }


    fun destroy() {
        AdManager.instance().removeCache("splash_int")
        AdManager.instance().removeCache("game_int")
        AdManager.instance().removeCache("reward_int")

        AdManager.instance().removeCache("result_native")
        AdManager.instance().removeCache("levelup_native")
        AdManager.instance().removeCache("super_resultpage")
        AdManager.instance().removeCache("resultpage_new")


        adParentMap.clear()
        // Clearing the waiting flags makes any pending timeout report nothing.
        adWaitMap.clear()

        activity = null
    }
}
