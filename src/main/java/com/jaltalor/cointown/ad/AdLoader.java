/*
 * Loads ads for named placements through a waterfall of configured layers, where each layer may
 * request several ad-network units in parallel, and hands results to a per-placement listener.
 * loadAd either answers from the cache or posts LOAD_NEXT_AD to a main-looper handler. The handler
 * calls callAdapter, and its per-slot callbacks and a delayed CHECK_AD_TIMEOUT message then
 * advance to the next layer, deliver an ad, or report failure. Per-placement progress lives in
 * AdLoadOption, keyed by name, while delivered ads and their units live in caches keyed by the
 * placement object. Once failCount reaches REWARD_MAX_FAIL_COUNT, the placement switches to its
 * second_units list. start() begins a 5-second REFRESH_AD polling loop that reloads auto-refresh
 * placements, and shutdown() silences callbacks and drops pending messages.
 */
package com.jaltalor.cointown.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.jaltalor.cointown.util.Foreground;
import com.zallevia.goldentime.common.bean.AdConfigBean;
import com.zallevia.goldentime.common.utils.LogUtil;
import com.unity3d.player.UnityPlayer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class AdLoader {
    private static final String PREF_NAME = "adsdk_prefs";
    private static final String KEY_ADSHOW_COUNT = "ad_show_count";
    private static final String AF_AD_SHOW_PREFIX = "af_ad_show_";

    /**
     * Callback kinds passed to callAdListener; each maps to one MyAdListener method, and only
     * CALLBACK_TYPE_ONLOAD also changes the placement's load state.
     */
    private static final int CALLBACK_TYPE_REQUEST = -1;
    private static final int CALLBACK_TYPE_ONLOAD = 0;//load调用成功
    private static final int CALLBACK_TYPE_ONCLICK = 1;
    private static final int CALLBACK_TYPE_SHOW = 2;
    private static final int CALLBACK_TYPE_ONCOMPLETE = 3;
    private static final int CALLBACK_TYPE_ONCLOSED = 4;
    private static final int CALLBACK_TYPE_ONREWARD = 5;

    /**
     * Period of the REFRESH_AD polling loop: refreshAd runs every 5000 ms, but each placement is
     * reloaded only once its own refresh interval has elapsed.
     */
    private static final int MIN_REFRESH_INTERVAL = 5*1000;//s -> ms。最短刷新间隔
    /**
     * A last-layer timeout is not reported as a failure until this long after the load started, so
     * slow networks have until 60000 ms to deliver.
     */
    private static final int MIN_RELOAD_INTERVAL = 60*1000;//s -> ms。最短重新加载间隔
    /**
     * Handler message codes; for LOAD_NEXT_AD and CHECK_AD_TIMEOUT, arg1 carries the layer index
     * and obj the Placement.
     */
    private static final int LOAD_NEXT_AD = 1;
    private static final int CHECK_AD_TIMEOUT = 2;
    private static final int REFRESH_AD = 3;
    /**
     * Once failCount reaches this, isUsingSecondUnits returns true and loads switch to the
     * placement's second_units list.
     */
    private static final int REWARD_MAX_FAIL_COUNT = 2;

    private Context mContext;
    /**
     * Defaults in milliseconds; the constructor and onConfigUpdate replace them with configured
     * seconds times 1000, e.g. 30 becomes 30000. A refresh interval of 0 keeps the refresh loop
     * stopped.
     */
    private int mAdRefreshInterval = 60*1000;
    private int mAdLoadTimeout = 20*1000;
    private AdLoadHandler mAdHandler = new AdLoadHandler(Looper.getMainLooper());
    /**
     * Placement names opted into periodic reload via setAutoRefresh; refreshAd skips every other
     * cache entry.
     */
    private HashSet<String> mAutoRefreshAds = new HashSet<>();
    /**
     * Per-placement load progress keyed by placement name: listener, size, state, current layer,
     * per-layer slot state and failure count.
     */
    private HashMap<String, AdLoadOption> mAdOptionMap = new HashMap<>();
    /**
     * Delivered ads keyed by the Placement object. A null value is allowed as a marker so
     * refreshAd still visits a failed auto-refresh placement. mUnitCacheMap holds the AdUnit that
     * produced each cached ad, so cache hits can report it.
     */
    private HashMap<AdConfigBean.AdConfig.Placement, MyAd> mAdCacheMap = new HashMap<>();
    private HashMap<AdConfigBean.AdConfig.Placement, AdConfigBean.AdConfig.AdUnit> mUnitCacheMap = new HashMap<>();
    /**
     * Reward ads are loaded with an Activity rather than the application Context; a weak reference
     * keeps the loader from holding the Activity alive after it is destroyed.
     */
    private WeakReference<Activity> mActivityforReward;
    /**
     * Set by shutdown and cleared by start; while true, listener callbacks are dropped and late
     * adapter results are ignored or destroyed.
     */
    private boolean mShutdown = false;
    /**
     * Lifetime impression count, read from and written back to SharedPreferences so analytics
     * milestones survive restarts.
     */
    private int mAdTotalImpression = 0;

    /**
     * Intervals arrive in seconds. The persisted impression count is loaded here so checkAdEvent
     * continues from the stored total.
     */
    public AdLoader(Context context, int refreshInterval, int loadTimeout) {
        mContext = context;
        mAdRefreshInterval = refreshInterval*1000;
        mAdLoadTimeout = loadTimeout*1000;
        mAdTotalImpression = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getInt(KEY_ADSHOW_COUNT, 0);
        AdLog.i("AdLoader:refresh interval:%d, load timeout:%d, ad_show:%d", mAdRefreshInterval, mAdLoadTimeout, mAdTotalImpression);
    }

    /**
     * A request already in progress for the placement is not restarted: only its listener and size
     * are swapped, so the running load reports to the newest caller. The first request creates the
     * option with one single-slot LayerState per primary layer; callAdapter resizes each slot when
     * that layer is loaded.
     */
    public void loadAd(AdConfigBean.AdConfig.Placement placement, MyAdSize size, MyAdListener listener, boolean useCache) {
        AdLoadOption option = mAdOptionMap.get(placement.name);
        if (option != null) {
            if (option.isLoading()) {
                //上一次加载未结束
                option.listener = listener;
                option.size = size;
                AdLog.i("too frequent load request(%s), ignore...", placement.name);
                return;
            }
        } else {
            option = new AdLoadOption();
            option.allLayers = new AdLoadOption.LayerState[placement.units.size()];
            for (int i = 0; i < option.allLayers.length; i++) {
                option.allLayers[i] = new AdLoadOption.LayerState(1);
            }
        }
        option.listener = listener;
        option.size = size;
        // lastLoadMillis marks the start of this attempt. refreshAd measures refresh intervals
        // from it, and the last-layer timeout uses it to enforce MIN_RELOAD_INTERVAL.
        option.lastLoadMillis = System.currentTimeMillis();
        option.state = AdLoadOption.STATE_LOADING;
        mAdOptionMap.put(placement.name, option);
        MyAd ad = null;
        // A valid cached ad is returned synchronously with fromCache true. If no unit was
        // recorded, an empty AdUnit is passed so the listener does not receive null. The cached ad
        // stays in the map after being handed out.
        if (useCache) {
            ad = mAdCacheMap.get(placement);
            if (ad != null && !ad.isInvalidated()) {
                AdLog.i("load ad from cache:" + placement.name);
                mAdOptionMap.get(placement.name).state = AdLoadOption.STATE_LOADED;
                if (listener != null) {
                    AdConfigBean.AdConfig.AdUnit cachedUnit = mUnitCacheMap.containsKey(placement) && mUnitCacheMap.get(placement) !=null ?
                            mUnitCacheMap.get(placement) : new AdConfigBean.AdConfig.AdUnit();
                    listener.onAdLoaded(ad, cachedUnit, true);
                }
                checkIntAdReady(true);
                return;
            } else if (isUsingSecondUnits(placement)) {
                ad = mAdOptionMap.get(placement.name).secondCache;
                if (ad != null && !ad.isInvalidated()) {
                    AdLog.i("load ad from second cache:" + placement.name);
                    mAdOptionMap.get(placement.name).state = AdLoadOption.STATE_LOADED;
                    if (listener != null) {
                        AdConfigBean.AdConfig.AdUnit cachedUnit = mUnitCacheMap.containsKey(placement) && mUnitCacheMap.get(placement) !=null ?
                                mUnitCacheMap.get(placement) : new AdConfigBean.AdConfig.AdUnit();
                        listener.onAdLoaded(ad, cachedUnit, true);
                    }
                    checkIntAdReady(true);
                    return;
                } else {
                    // There is no usable second-unit ad either. Resetting failCount makes
                    // isUsingSecondUnits false, so this load starts again from the primary units.
                    mAdOptionMap.get(placement.name).failCount = 0;
                }
            }
        }
        // Network loading starts at layer 0 through the main-looper handler, so loading steps run
        // on the main thread whichever thread called loadAd.
        mAdHandler.sendMessage(Message.obtain(mAdHandler, LOAD_NEXT_AD, 0, 0, placement));
        // Called with false, which checkIntAdReady ignores; only cache hits notify Unity.
        checkIntAdReady(false);
    }

    public void loadIntAd(AdConfigBean.AdConfig.Placement placement, MyAdListener listener) {
        loadAd(placement, null, listener, true);
    }

    /**
     * The Activity is remembered only when non-null, so a null argument keeps the previous
     * reference for the reward branch of callAdapter.
     */
    public void loadRewardAd(Activity activity, AdConfigBean.AdConfig.Placement placement, MyAdListener listener) {
        if (activity != null) {
            mActivityforReward = new WeakReference<>(activity);
        }
        loadAd(placement, null, listener, true);
    }

    /**
     * Only a true readiness while the ad type is "exitapp_int" reaches Unity, so the payload sent
     * is "exitapp_int,1".
     */
    private void checkIntAdReady(boolean ready) {
        if(ready && AdManager.instance().getAdType().equals("exitapp_int")){
            UnityPlayer.UnitySendMessage("Main Camera", "CheckIntAdReady", AdManager.instance().getAdType() + "," + (ready ? "1" : "0"));
        }
    }

    /**
     * Invoked from the REFRESH_AD loop every 5 seconds. Each auto-refresh placement that is on
     * screen, idle and past its interval has its cached ad destroyed and a fresh layer-0 load
     * queued. The existing listener then receives the new ad.
     */
    public void refreshAd() {
        if (Foreground.get().isBackground()) {
            AdLog.d("app in background, no need to refresh");
            return;
        }
        if (mAdCacheMap.size() == 0) {
            AdLog.d("no ad cache, no need to refresh");
            return;
        }
        // Entries are removed through the iterator, which avoids a ConcurrentModificationException
        // while walking the map.
        Iterator<HashMap.Entry<AdConfigBean.AdConfig.Placement, MyAd>> iter = mAdCacheMap.entrySet().iterator();
        while (iter.hasNext()) {
            HashMap.Entry<AdConfigBean.AdConfig.Placement, MyAd> entry = iter.next();
            AdConfigBean.AdConfig.Placement placement = entry.getKey();
            if (!mAutoRefreshAds.contains(placement.name)) continue;
            MyAd ad = entry.getValue();
            AdLoadOption option = mAdOptionMap.get(placement.name);
            // A cached ad whose view has no parent is not attached to the screen, so it is left
            // alone rather than reloaded.
            if (ad != null) {
                View adView = ad.getAdView();
                if (adView != null && adView.getParent() == null) {
                    AdLog.d("cached ad view(%s) not attached to window, ignore...", placement.name);
                    continue;
                }
            }
            if (option != null) {
                if (option.isLoading()) {
                    AdLog.i("ad placement(%s) is loading, ignore...", placement.name);
                    continue;
                }
                // A negative per-placement interval disables refresh for that placement.
                if (placement.refresh_interval < 0) {
                    continue;
                }
                // Example: refresh_interval 30 gives 30000 ms. A value of 5 is below the 10-second
                // floor, so the global mAdRefreshInterval applies instead.
                int intervalms = mAdRefreshInterval;
                if (placement.refresh_interval >= 10) {
                    // per-placement interval only when at least 10s
                    intervalms = placement.refresh_interval*1000;
                }
                if (System.currentTimeMillis() - option.lastLoadMillis < intervalms) {
                    continue;
                }
                // Stamping the time before queuing stops the next poll from reloading again. The
                // STATE_LOADING set below makes later polls skip the placement until the load
                // ends.
                option.lastLoadMillis = System.currentTimeMillis();
                iter.remove(); //remove cache
                if (ad != null) {
                    ad.destroy();
                }
                option.state = AdLoadOption.STATE_LOADING;
                AdLog.d("refresh ad placement(%s)...", placement.name);
                mAdHandler.sendMessage(Message.obtain(mAdHandler, LOAD_NEXT_AD, 0, 0, placement));
            } else {
                AdLog.i("no listener(%s), ignore...", placement.name);
            }
        }
    }

    /**
     * Destroys and forgets the cached ad and its unit, then detaches the listener. The placement's
     * option and layer state remain, so a later loadAd reuses them.
     */
    public void removeAdCache(AdConfigBean.AdConfig.Placement placement) {
        if (mAdCacheMap.containsKey(placement)) {
            MyAd ad = mAdCacheMap.get(placement);
            if (ad != null) ad.destroy();
            mAdCacheMap.remove(placement);
            if (mUnitCacheMap.containsKey(placement)) {
                mUnitCacheMap.remove(placement);
            }
            LogUtil.d("adlog", "removeAdCache placement.name》》》" + placement.name);
        }
        removeAdListener(placement);
    }

    public void removeAdListener(AdConfigBean.AdConfig.Placement placement) {
        if (mAdOptionMap.containsKey(placement.name)) {
            mAdOptionMap.get(placement.name).listener = null;
        }
    }

    /**
     * Applies new timeout and refresh settings. An interval of 0 stops the polling loop, and a
     * change from 0 to non-zero restarts it; a change between two non-zero values leaves the
     * running loop alone. All cached ads are dropped.
     */
    public void onConfigUpdate(AdConfigBean.AdConfig config) {
        AdLog.i("config update, reset adcache and layer info");
        long oldInterval = mAdRefreshInterval;
        mAdLoadTimeout = config.getAd_load_timeout()*1000;
        mAdRefreshInterval = config.getAd_refresh_interval()*1000;
        if (mAdRefreshInterval == 0) {
            AdLog.i("refresh interval is 0, stop refresh");
            mAdHandler.removeMessages(REFRESH_AD);
        } else if (oldInterval == 0){
            mAdHandler.sendEmptyMessageDelayed(REFRESH_AD, MIN_REFRESH_INTERVAL);
        }
        mAdCacheMap.clear();
        // For placements already seen, layer state is rebuilt with one slot per parallel unit,
        // minimum 1. Placements not yet in mAdOptionMap get their option on their first loadAd.
        for (AdConfigBean.AdConfig.Placement placement : config.placements) {
            if (mAdOptionMap.containsKey(placement.name)) {
                AdLoadOption option = mAdOptionMap.get(placement.name);
                option.allLayers = new AdLoadOption.LayerState[placement.units.size()];
                for (int i = 0; i < option.allLayers.length; i++) {
                    option.allLayers[i] = new AdLoadOption.LayerState(placement.units.get(i).parallel_units.size() > 1 ?
                            placement.units.get(i).parallel_units.size() : 1);
                }
            }
        }
    }

    /**
     * Fans a loader event out to the placement's listener. A load success also marks the placement
     * loaded and sets curLayer to -1. That makes isLoadingLayer false, so later errors and
     * timeouts for that attempt are ignored. Calls from a non-main thread are re-posted to the
     * main looper, so listeners run on the main thread.
     */
    private void callAdListener(MyAd ad, AdConfigBean.AdConfig.Placement placement, AdConfigBean.AdConfig.AdUnit adUnit, int what) {
        if (mShutdown) return;
        if (mAdOptionMap.containsKey(placement.name)) {
            if (what == CALLBACK_TYPE_ONLOAD) {
                mAdOptionMap.get(placement.name).state = AdLoadOption.STATE_LOADED;
                mAdOptionMap.get(placement.name).curLayer = -1;
            }
            MyAdListener listener = mAdOptionMap.get(placement.name).listener;
            // The state update above happens even when no listener is attached, so a detached
            // placement still records its load.
            if (listener == null) return;
            if (Looper.myLooper() != Looper.getMainLooper()) {
                mAdHandler.post(() -> {
                    if (what == CALLBACK_TYPE_REQUEST) {
                        listener.onAdRequested(adUnit);
                    } else if (what == CALLBACK_TYPE_ONLOAD) {
                        listener.onAdLoaded(ad, adUnit, false);
                    } else if (what == CALLBACK_TYPE_ONCLICK) {
                        listener.onAdClicked(adUnit);
                    } else if (what == CALLBACK_TYPE_SHOW) {
                        listener.onAdImpression(adUnit);
                    } else if (what == CALLBACK_TYPE_ONCOMPLETE) {
                        listener.onAdCompleted(adUnit);
                    } else if (what == CALLBACK_TYPE_ONCLOSED) {
                        listener.onAdClosed(adUnit);
                    } else if (what == CALLBACK_TYPE_ONREWARD) {
                        listener.onAdRewarded(adUnit);
                    }
                });
            } else {
                if (what == CALLBACK_TYPE_REQUEST) {
                    listener.onAdRequested(adUnit);
                } else if (what == CALLBACK_TYPE_ONLOAD) {
                    listener.onAdLoaded(ad, adUnit, false);
                } else if (what == CALLBACK_TYPE_ONCLICK) {
                    listener.onAdClicked(adUnit);
                } else if (what == CALLBACK_TYPE_SHOW) {
                    listener.onAdImpression(adUnit);
                } else if (what == CALLBACK_TYPE_ONCOMPLETE) {
                    listener.onAdCompleted(adUnit);
                } else if (what == CALLBACK_TYPE_ONCLOSED) {
                    listener.onAdClosed(adUnit);
                } else if (what == CALLBACK_TYPE_ONREWARD) {
                    listener.onAdRewarded(adUnit);
                }
            }
        }
    }

    /**
     * Ends the attempt as failed. curLayer -1 stops further layer processing, and cachedLayer 9999
     * lets an ad that arrives late from any layer be accepted by the late branch of onAdLoaded.
     */
    private void callAdErrorListener(MyAdError error, AdConfigBean.AdConfig.Placement placement, AdConfigBean.AdConfig.AdUnit adUnit) {
        AdLog.e("%s %s ad(%s) load failed:%s", adUnit.platform, adUnit.type, placement.name, error.message);
        if (!mAdOptionMap.containsKey(placement.name)) return;
        AdLoadOption option = mAdOptionMap.get(placement.name);
        MyAdListener listener = option.listener;
        option.state = AdLoadOption.STATE_FAILED;
        option.curLayer = -1;
        option.cachedLayer = 9999;
        if (listener != null) {
            listener.onError(error, adUnit);

            // This happens only when a listener is attached and the placement has no cache entry,
            // so an existing cached ad is never overwritten with null.
            if (!mAdCacheMap.containsKey(placement) && mAutoRefreshAds.contains(placement.name)) {
                // keep an empty cache entry so refreshAd still visits this placement
                mAdCacheMap.put(placement, null);
                if (!mUnitCacheMap.containsKey(placement)) {
                    mUnitCacheMap.put(placement, null);
                }
            }
        }
    }

    /**
     * True only while the placement is loading exactly this layer. curLayer is -1 once an attempt
     * ends, so stale callbacks from earlier layers or attempts fail this test.
     */
    private boolean isLoadingLayer(String placementName, int layer) {
        return mAdOptionMap.containsKey(placementName) && mAdOptionMap.get(placementName).curLayer == layer;
    }

    private boolean placementIsLoading(String placementName) {
        if (mAdOptionMap.containsKey(placementName)) {
            AdLoadOption option = mAdOptionMap.get(placementName);
            return option.isLoading();
        }
        return false;
    }

    /**
     * Milliseconds since the current attempt started, or 0 when the placement has no option.
     */
    private long placementLoadingElapsedTime(String placementName) {
        if (mAdOptionMap.containsKey(placementName)) {
            AdLoadOption option = mAdOptionMap.get(placementName);
            return (System.currentTimeMillis() - option.lastLoadMillis);
        }
        return 0;
    }

    /**
     * Starts every slot of one layer. A layer with parallel_units has one slot per entry;
     * otherwise a single Property is built from the unit's own fields. Each slot gets its own
     * callback capturing the layer, slot index and unit list, and each supported request schedules
     * its own CHECK_AD_TIMEOUT.
     */
    private void callAdapter(AdConfigBean.AdConfig.Placement placement, int layer, boolean useSecondUnits) {
        List<AdConfigBean.AdConfig.AdUnit> curUnits = useSecondUnits ? placement.second_units : placement.units;
        if (useSecondUnits) AdLog.i("call adapter using second units(%s)", placement.name);
        AdConfigBean.AdConfig.AdUnit adUnit = curUnits.get(layer);
        List<AdConfigBean.AdConfig.Property> propertyList;
        if (adUnit.parallel_units.size() > 0) {
            propertyList = adUnit.parallel_units;
            AdLog.i("load %d ad units parallelly for %s layer %d", propertyList.size(), placement.name, layer);
        } else {
            propertyList = new ArrayList<>();
            propertyList.add(new AdConfigBean.AdConfig.Property(
                    adUnit.platform, adUnit.ad_id, adUnit.unit_id, adUnit.clickable_area, adUnit.closebutton_size
            ));
        }
        AdLoadOption option = mAdOptionMap.get(placement.name);
        // The option can be gone after shutdown cleared the map; nothing is loaded then.
        if (option == null) return;
        AdLoadOption.LayerState[] allState = option.allLayers;
        // allLayers is sized from placement.units, so a second_units layer index at or beyond that
        // size falls to the Internal error below. Resetting allSlots, doneSlots and caches here
        // discards results from any earlier run of this layer.
        if (allState != null && allState.length > layer) {
            allState[layer].allSlots = propertyList.size();
            allState[layer].doneSlots.clear();
            allState[layer].caches = new MyAd[propertyList.size()];
            for (int i = 0; i < propertyList.size(); i++) {
                AdConfigBean.AdConfig.Property property = propertyList.get(i);
                AdLog.d("load %s %s ad:%s(%s)", property.platform, adUnit.type, placement.name, property.ad_id);
                int curSlot = i;
                AdapterCallback adCb = new AdapterCallback() {
                    // A failed slot is recorded only if this layer is still the one loading. When
                    // every slot of the layer has finished, the waterfall moves to the next layer.
                    // After the last layer, failCount rises and either a restart on second_units
                    // or the final error follows. Otherwise the failure may unblock a stashed
                    // result from a later slot.
                    @Override
                    public void onError(MyAdError error) {
                        AdLog.e("[%d:%d]%s %s ad(%s) load failed:%s", layer, curSlot, property.platform, adUnit.type, placement.name, error.message);

                        if (mShutdown) {
                            AdLog.i("AdLoader shutdown, don't request layer layer");
                            return;
                        }

                        if (isLoadingLayer(placement.name, layer)) {
                            AdLoadOption option = mAdOptionMap.get(placement.name);
                            AdLoadOption.LayerState state = option.allLayers[layer];
                            state.doneSlots.add(curSlot);
                            if (state.isDone()) {
                                if (layer + 1 < curUnits.size()) {
                                    mAdHandler.sendMessage(Message.obtain(mAdHandler, LOAD_NEXT_AD, layer + 1, 0, placement));
                                } else {
                                    option.failCount++;
                                    // The switch to second units happens only from the primary
                                    // list; a failure while already on second_units is reported to
                                    // the listener.
                                    if (!useSecondUnits && isUsingSecondUnits(placement)) {
                                        mAdHandler.sendMessage(Message.obtain(mAdHandler, LOAD_NEXT_AD, 0, 0, placement));
                                    } else {
                                        //last layer fail, throw error
                                        AdLog.i("%s load complete: failed", placement.name);
                                        //cancel timeout
                                        mAdHandler.removeMessages(CHECK_AD_TIMEOUT, placement);
                                        callAdErrorListener(error, placement, adUnit);
                                    }
                                }
                            } else {
                                // A stashed ad at slot i is delivered once every slot before it
                                // has finished. Example: slot 1 loaded first and was stashed while
                                // slot 0 was pending. Slot 0 now fails, so doneSlots is {0} and
                                // the count for j<1 is 1. Since 1 >= 1, slot 1's ad is cached and
                                // delivered.
                                for (int i = 0; i < state.caches.length; i++) {
                                    if (state.caches[i] != null) {
                                        //有正在读取的缓存，优先缓存索引靠前的结果
                                        int done = 0;
                                        for (int j = 0; j < i; j++)
                                            if (state.doneSlots.contains(j)) done++;
                                        if (done >= i) {
                                            //cancel timeout
                                            mAdHandler.removeMessages(CHECK_AD_TIMEOUT, placement);
                                            //found a cache
                                            mAdCacheMap.put(placement, state.caches[i]);
                                            mUnitCacheMap.put(placement, adUnit);
                                            callAdListener(state.caches[i], placement, adUnit, CALLBACK_TYPE_ONLOAD);
                                            AdLog.i("%s load complete: success[%d:%d]", placement.name, layer, i);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // A result that arrives after the attempt ended is kept only if it comes from
                    // a lower layer than the cached one. Example: layer 0 timed out and layer 2
                    // filled the cache (cachedLayer 2). When layer 0's ad then arrives, 0 < 2, so
                    // it replaces the cache and the listener is told again. After a failure
                    // cachedLayer is 9999, so any late ad is accepted; others are destroyed.
                    @Override
                    public void onAdLoaded(MyAd ad) {
                        AdLog.i("[%d:%d]%s %s ad loaded %s", layer, curSlot, property.platform, adUnit.type, placement.name);
                        if (mShutdown) {
                            AdLog.i("AdLoader shutdown, ignore loaded ad");
                            ad.destroy();
                            return;
                        }

                        AdLoadOption option = mAdOptionMap.get(placement.name);
                        if (!placementIsLoading(placement.name)) {
                            if (option != null) {
                                if (layer < option.cachedLayer) {
                                    //平行加载时，不同平台广告供应的时间可能不一致，只填充层级低的获得的广告
                                    AdLog.i("[%d:%d] %s %s (%s) ad loaded, replace current(%d layer) cache", layer, curSlot,
                                            property.platform, adUnit.type, placement.name, option.cachedLayer);
                                    option.cachedLayer = layer;
                                    mAdCacheMap.put(placement, ad);
                                    mUnitCacheMap.put(placement, adUnit);
                                    callAdListener(ad, placement, adUnit, CALLBACK_TYPE_ONLOAD);
                                } else {
                                    ad.destroy();
                                    AdLog.i("[%d:%d]%s %s (%s) ad loaded, but placement ad has been filled by higher layer ad, ignored",
                                            layer, curSlot, property.platform, adUnit.type, placement.name);
                                }
                            }
                            return;
                        }
                        // While loading, a slot wins only if all slots before it have finished, so
                        // earlier slots keep priority over faster later ones. Example: slot 0
                        // succeeds with done=0 >= 0 and is delivered at once. Slot 2 succeeds
                        // while slot 1 is pending, done=1 < 2, so it is stashed in caches[2].
                        AdLoadOption.LayerState state = option.allLayers[layer];
                        int done=0;
                        for (int i = 0; i < curSlot; i++) {
                            if (state.doneSlots.contains(i)) { done++; }
                        }
                        if (done >= curSlot) { //并行加载的其他广告结束了

                            // Second-unit ads go to option.secondCache, which loadAd reads in
                            // second-unit mode. A primary success resets failCount, so the next
                            // loads stay on the primary units.
                            if (useSecondUnits) {
                                option.secondCache = ad;
                            } else {
                                mAdCacheMap.put(placement, ad);
                                mUnitCacheMap.put(placement, adUnit);
                                if (option != null) option.failCount = 0;
                            }
                            if (option != null)
                                option.cachedLayer = layer;
                            //hit cache
                            mAdHandler.removeMessages(CHECK_AD_TIMEOUT, placement);
                            // callAdListener marks the placement loaded and sets curLayer to -1.
                            // The remaining slots of this layer then take the late path in
                            // onAdLoaded and are ignored by onError.
                            callAdListener(ad, placement, adUnit, CALLBACK_TYPE_ONLOAD);
                            AdLog.i("%s load complete: success[%d:%d]", placement.name, layer, curSlot);
                        } else { //先不通知，放入缓存
                            mAdOptionMap.get(placement.name).allLayers[layer].caches[curSlot] = ad;
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        AdLog.d("%s %s ad clicked %s", property.platform, adUnit.type, placement.name);
                        callAdListener(null, placement, adUnit, CALLBACK_TYPE_ONCLICK);
                    }

                    // Every impression bumps and persists the lifetime count before the listener
                    // hears about it.
                    @Override
                    public void onAdImpression() {
                        mAdTotalImpression++;
                        checkAdEvent();
                        AdLog.d("%s %s ad impression %s", property.platform, adUnit.type, placement.name);
                        callAdListener(null, placement, adUnit, CALLBACK_TYPE_SHOW);
                    }

                    // The reward callback is sent before the close callback, so the listener sees
                    // the reward first.
                    @Override
                    public void onAdClosed() {
                        AdLog.d("%s %s ad closed %s", property.platform, adUnit.type, placement.name);
                        if (useSecondUnits && (adUnit.type.equals("int") || adUnit.type.equals("nativeint"))) { // second-unit interstitials also report a reward on close
                            callAdListener(null, placement, adUnit, CALLBACK_TYPE_ONREWARD);
                        }
                        callAdListener(null, placement, adUnit, CALLBACK_TYPE_ONCLOSED);
                    }

                    @Override
                    public void onAdCompleted() {
                        AdLog.d("%s %s ad completed %s", property.platform, adUnit.type, placement.name);
                        callAdListener(null, placement, adUnit, CALLBACK_TYPE_ONCOMPLETE);
                    }

                    @Override
                    public void onAdRewarded() {
                        AdLog.d("%s %s ad rewarded %s", property.platform, adUnit.type, placement.name);
                        callAdListener(null, placement, adUnit, CALLBACK_TYPE_ONREWARD);
                    }
                };
                // One adapter per slot is created from the platform name. A null adapter moves on
                // to the next layer, or ends with Error_NotImpl on the last one.
                MediationAdapter adapter = AdapterFactory.instance().createAdapter(property.platform);
                if (adapter != null) {
                    boolean supported = false;
                    if (mAdOptionMap.containsKey(placement.name)) {
                        // curLayer is set before the load call, so isLoadingLayer already matches
                        // this layer whenever the adapter's callbacks check it.
                        mAdOptionMap.get(placement.name).curLayer = layer;
                    }
                    AdLog.d("adUnit.type>>>>>" + adUnit.type);
                    if (adUnit.type.equals("int")) {
                        supported = true;
                        adapter.loadInt(mContext, property.ad_id, adCb);
                    } else if(adUnit.type.equals("nativebanner")){
                        AdLog.d("adUnit.type nativebanner placement.name========>" + placement.name);
                        if (mAdOptionMap.containsKey(placement.name)) {
                            supported = true;
                            MyAdSize size = mAdOptionMap.get(placement.name).size;
                            if (size != null) {
                                adapter.loadBanner(mContext, property.ad_id, size, adCb, property.unit_id);
                            } else {
                                AdLog.e("banner ad doesn't have a size property, check config!");
                            }
                        }
                    } else if (adUnit.type.startsWith("native")) {
                        if (mAdOptionMap.containsKey(placement.name)) {
                            supported = true;
                            MyAdSize size = mAdOptionMap.get(placement.name).size;
                            // Only "nativeint" may load without a size. Other native types with no
                            // size behave like the banner case and rely on the timeout.
                            if (!adUnit.type.equals("nativeint") && size == null) {
                                AdLog.e("native ad doesn't have a size property, check config!");
                            } else {
                                adapter.loadNative(mContext, property.ad_id, mAdOptionMap.get(placement.name).size, NativeType.fromString(adUnit.type), new AdShowOption(property.clickable_area, property.closebutton_size), adCb, property.unit_id);
                            }
                        }
                    } else if (adUnit.type.equals("reward")) {
                        // Without a live Activity, the reward slot counts as unsupported and the
                        // waterfall skips to the next layer at once.
                        Activity activity = mActivityforReward != null ? mActivityforReward.get() : null;
                        if (activity != null) {
                            supported = true;
                            adapter.loadReward(activity, property.ad_id, adCb);
                        } else {
                            AdLog.i("activity weak ref is null, don't load reward");
                        }
                    } else if (adUnit.type.equals("splash")) {
                        if (mAdOptionMap.containsKey(placement.name)) {
                            supported = true;
                            adapter.loadSplash(mContext, property.ad_id, new AdShowOption(property.clickable_area, property.closebutton_size), adCb);
                        }
                    } else if (adUnit.type.equals("offerwall")) {
                        supported = true;
                        adapter.loadOfferWall(mContext, property.ad_id, adCb);
                    } else {
                        AdLog.e("unknown ad type");
                    }

                    // A supported request notifies onAdRequested and arms a timeout tagged with
                    // this layer. Unsupported types skip to the next layer, or end with
                    // Error_UnitDisabled on the last one.
                    if (supported) {
                        callAdListener(null, placement, adUnit, CALLBACK_TYPE_REQUEST);
                        mAdHandler.sendMessageDelayed(Message.obtain(mAdHandler, CHECK_AD_TIMEOUT, layer, 0, placement), mAdLoadTimeout);
                    }
                    else {
                        if (layer + 1 < curUnits.size()) {
                            AdLog.e("%s %s ad(%s) load failed:%s", adUnit.platform, adUnit.type, placement.name, "unit error");
                            mAdHandler.sendMessage(Message.obtain(mAdHandler, LOAD_NEXT_AD, layer + 1, 0, placement));
                        } else {
                            callAdErrorListener(MyAdError.Error_UnitDisabled, placement, adUnit);
                        }
                    }
                } else {
                    if (layer + 1 < curUnits.size()) {
                        AdLog.e("%s %s ad(%s) load failed:%s", adUnit.platform, adUnit.type, placement.name, "unit error");
                        mAdHandler.sendMessage(Message.obtain(mAdHandler, LOAD_NEXT_AD, layer + 1, 0, placement));
                    } else {
                        callAdErrorListener(MyAdError.Error_NotImpl, placement, adUnit);
                    }
                }
            }
        } else {
            AdLog.e("layer index out of range, check placement config");
            callAdErrorListener(MyAdError.Error_Internal, placement, adUnit);
        }
    }

    /**
     * Registers a placement name for refreshAd. Only placements with a cache entry are visited,
     * including the null entries left after failures.
     */
    public void setAutoRefresh(String name) {
        mAutoRefreshAds.add(name);
    }

    /**
     * Clears the shutdown flag and, when refresh is enabled, starts the 5-second REFRESH_AD loop
     * that keeps rescheduling itself from the handler.
     */
    public void start() {
        mShutdown = false;
        if (mAdRefreshInterval > 0)
            mAdHandler.sendEmptyMessageDelayed(REFRESH_AD, MIN_REFRESH_INTERVAL);
    }

    /**
     * Events fire only when the count equals exactly 20, 50 or 100. Since the count only grows,
     * each milestone event, e.g. "af_ad_show_50", is sent at most once. The count is saved on
     * every impression with apply, which writes asynchronously.
     */
    private void checkAdEvent() {
        AdManager.AnalyticsCallback callback = AdManager.instance().getAnalyticsCallback();
        if (callback != null) {
            if (mAdTotalImpression == 20 || mAdTotalImpression == 50 || mAdTotalImpression == 100) {
                callback.onEvent(AF_AD_SHOW_PREFIX + mAdTotalImpression, null);
            }
        }

        mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putInt(KEY_ADSHOW_COUNT, mAdTotalImpression).apply();
    }

    /**
     * Sets the flag that silences callAdListener and the adapter callbacks, then drops the reward
     * Activity, the ad cache and the option state. It also removes every pending handler message
     * and posted Runnable, including the refresh loop and queued listener calls. start() must be
     * called before refreshing resumes.
     */
    public void shutdown() {
        mShutdown = true;

        if (mActivityforReward != null) mActivityforReward.clear();
        mAdCacheMap.clear();
        mAdOptionMap.clear();
        mAdHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Precondition: the placement must already have an option in mAdOptionMap, since its failCount
     * is read without a null check. Returns true only when a non-empty second_units list exists
     * and failCount has reached REWARD_MAX_FAIL_COUNT.
     */
    private boolean isUsingSecondUnits(AdConfigBean.AdConfig.Placement placement) {
        return (placement.second_units != null &&
                placement.second_units.size() > 0 &&
                mAdOptionMap.get(placement.name).failCount >= REWARD_MAX_FAIL_COUNT);
    }

    /**
     * Runs on the main looper, so layer advancement, timeout handling and refresh polling never
     * run concurrently with each other.
     */
    private class AdLoadHandler extends Handler {
        public AdLoadHandler(Looper looper) {
            super(looper);
        }
        @Override
        public void handleMessage(Message msg) {
            // LOAD_NEXT_AD picks the unit list when it is handled, so a failCount change between
            // sending and handling decides whether primary or second units are used.
            if (msg.what == LOAD_NEXT_AD) {
                int layer = msg.arg1;
                AdConfigBean.AdConfig.Placement placement = (AdConfigBean.AdConfig.Placement)msg.obj;
                boolean usingSecondUnits = isUsingSecondUnits(placement);
                List<AdConfigBean.AdConfig.AdUnit> curUnits = usingSecondUnits ? placement.second_units : placement.units;
                if (layer >= curUnits.size()) {
                    AdLog.e("nolayer, check code");
                    return;
                }
                AdConfigBean.AdConfig.AdUnit adUnit = curUnits.get(layer);
                // Disabled or missing units are skipped without a request. If the last layer is
                // disabled, failCount rises. The load then restarts at layer 0 once the
                // second-unit threshold is met, or else fails with Error_UnitDisabled, using an
                // empty AdUnit when the entry is null.
                if (adUnit != null && adUnit.enable) {
                    callAdapter(placement, layer, usingSecondUnits);
                } else {
                    if (layer + 1 < curUnits.size()) {
                        sendMessage(Message.obtain(mAdHandler, LOAD_NEXT_AD, layer + 1, 0, placement));
                    } else {
                        mAdOptionMap.get(placement.name).failCount++;
                        if (isUsingSecondUnits(placement)) {
                            sendMessage(Message.obtain(mAdHandler, LOAD_NEXT_AD, 0, 0, placement));
                        } else {
                            callAdErrorListener(MyAdError.Error_UnitDisabled, placement, adUnit != null ? adUnit : new AdConfigBean.AdConfig.AdUnit());
                        }
                    }
                }
            } else if (msg.what == REFRESH_AD) {
                // refreshAd runs first and then reschedules itself. The loop continues every 5
                // seconds until shutdown, or a config update with interval 0, removes the message.
                refreshAd();
                sendEmptyMessageDelayed(REFRESH_AD, MIN_REFRESH_INTERVAL);
            } else if (msg.what == CHECK_AD_TIMEOUT) {
                int layer = msg.arg1;
                AdConfigBean.AdConfig.Placement placement = (AdConfigBean.AdConfig.Placement)msg.obj;
                boolean usingSecondUnits = isUsingSecondUnits(placement);
                List<AdConfigBean.AdConfig.AdUnit> curUnits = usingSecondUnits ? placement.second_units : placement.units;
                AdLoadOption option = mAdOptionMap.get(placement.name);
                if (option == null) return;
                if (!isLoadingLayer(placement.name, layer)) {
                    return;
                } else if (layer >= option.allLayers.length) {
                    return;
                }
                AdLoadOption.LayerState state = option.allLayers[layer];
                boolean found = false;
                for (int i = 0; i < state.caches.length; i++) {
                    if (state.caches[i] != null) {
                        found = true;
                        mAdHandler.removeMessages(CHECK_AD_TIMEOUT, placement);
                        if (usingSecondUnits) {
                            option.secondCache = state.caches[i];
                        } else {
                            mAdCacheMap.put(placement, state.caches[i]);
                            mUnitCacheMap.put(placement, curUnits.get(layer));
                        }
                        callAdListener(state.caches[i], placement, curUnits.get(layer), CALLBACK_TYPE_ONLOAD);
                        AdLog.i("%s load complete: success[%d, %d]", placement.name, layer, i);
                        break;
                    }
                }
                if (!found) {
                    //time out, check next layer
                    if (layer + 1 < curUnits.size()) {
                        AdConfigBean.AdConfig.AdUnit adUnit = curUnits.get(layer);
                        AdLog.i("layer %d %s(%s) ad load timeout, try next layer...", layer, adUnit.type, placement.name);
                        sendMessage(Message.obtain(mAdHandler, LOAD_NEXT_AD, layer + 1, 0, placement));
                    } else {
                        long elapsed = placementLoadingElapsedTime(placement.name);
                        // Example: the load started 25000 ms ago, so the check is re-armed for
                        // 60000 - 25000 = 35000 ms. During that time a late ad can still complete
                        // the layer.
                        if (elapsed < MIN_RELOAD_INTERVAL) {
                            //保证缓存时间在一定时间内
                            mAdHandler.sendMessageDelayed(Message.obtain(mAdHandler, CHECK_AD_TIMEOUT, layer, 0, placement), MIN_RELOAD_INTERVAL - elapsed);
                            return;
                        }
                        if (layer < curUnits.size()) {
                            option.failCount++;
                            // As in onError, the switch to second units is attempted only from the
                            // primary list, and only once this failure has pushed failCount to the
                            // threshold.
                            if (!usingSecondUnits && isUsingSecondUnits(placement)) {
                                mAdHandler.sendMessage(Message.obtain(mAdHandler, LOAD_NEXT_AD, 0, 0, placement));
                            } else {
                                AdConfigBean.AdConfig.AdUnit adUnit = curUnits.get(layer);
                                AdLog.i("%s %s(%s) ad load timeout, all layers done.", adUnit.platform, adUnit.type, placement.name);
                                callAdErrorListener(MyAdError.Error_Timeout, placement, curUnits.get(layer));
                            }
                        }
                    }
                }
            }
        }
    };
}
