/*
 * Drives AdManager and AdLoader end to end under Robolectric. Each test gets an ad config written
 * as JSON with unquoted keys and single-quoted strings, fed through ConfigLoader, and each
 * listener callback is recorded as a string. The builder helpers produce units, parallel layers
 * and placements. config() loads them and has AdManager pick them up. The looper helpers advance
 * queued work and, through the instrumented AdLoader, its clock too. AdManager and ConfigLoader
 * are shared singletons, so setUp re-registers Foreground and the @After step reloads the bundled
 * config, which keeps one test's placements out of the next.
 */
package com.jaltalor.cointown.ad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import com.jaltalor.cointown.UnityPlayerActivity;
import com.jaltalor.cointown.util.ConfigLoader;
import com.jaltalor.cointown.util.Foreground;
import com.zallevia.goldentime.common.bean.AdConfigBean;
import com.zallevia.goldentime.common.bean.AdConfigBean.AdConfig.AdUnit;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
// AdLoader times refresh and reload with System.currentTimeMillis; instrumenting it ties that
// clock to the looper clock that idleFor advances.
@Config(instrumentedPackages = "com.jaltalor.cointown.ad.AdLoader")
public class AdLoaderRulesTest {
    private UnityPlayerActivity activity;

    /**
     * Logs each callback in arrival order. A fill appears as its platform name, with " cached"
     * added when it came from cache, and an error appears as "error" plus its code. Filled ads are
     * also kept so tests can show or inspect them.
     */
    static class Rec extends MyAdListener {
        final List<String> ev = new ArrayList<>();
        final List<MyAd> ads = new ArrayList<>();
        @Override public void onAdLoaded(MyAd ad, AdUnit u, boolean cached) { ads.add(ad); ev.add(ad.getPlatform() + (cached ? " cached" : "")); }
        @Override public void onError(MyAdError e, AdUnit u) { ev.add("error " + e.errCode); }
        @Override public void onAdRewarded(AdUnit u) { ev.add("rewarded"); }
        @Override public void onAdClosed(AdUnit u) { ev.add("closed"); }
    }

    /**
     * An enabled single-slot unit; the tests use an empty id as a slot that fails to load.
     */
    static String unit(String platform, String type, String id) {
        return "{enable:true,platform:'" + platform + "',type:'" + type + "',ad_id:'" + id + "'}";
    }

    // One layer whose slots (platform, id pairs) load in parallel.
    static String par(String type, String... slots) {
        List<String> p = new ArrayList<>();
        // Slots come as flat platform/id pairs, so slots[0] and slots[1] form slot 0; an odd count
        // throws ArrayIndexOutOfBoundsException on the last platform.
        for (int i = 0; i < slots.length; i += 2) p.add("{platform:'" + slots[i] + "',ad_id:'" + slots[i + 1] + "'}");
        return "{enable:true,type:'" + type + "',parallel_units:[" + String.join(",", p) + "]}";
    }

    /**
     * Units arrive as ready-built strings, so a raw literal such as "null" lands in the list
     * as-is.
     */
    static String place(String name, String... units) {
        return "{name:'" + name + "',enable:true,units:[" + String.join(",", units) + "]}";
    }

    /**
     * Replaces the whole ad config, with the load timeout fixed at 10 seconds, then has AdManager
     * reread it.
     */
    void config(int refresh, String... placements) {
        ConfigLoader.instance().loadConfig(activity, "{ad_refresh_interval:" + refresh
                + ",ad_load_timeout:10,placements:[" + String.join(",", placements) + "]}");
        AdManager.instance().onConfigUpdate();
    }

    /**
     * Runs every task due now on the main looper without moving the clock.
     */
    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /**
     * Moves the looper clock forward by s seconds and runs the tasks that fall due along the way.
     */
    static void idleFor(int s) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s)); }

    @Before
    public void setUp() {
        // Each test has a fresh Application while Foreground stays registered with the first one.
        if (Foreground.get() != null) RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(Foreground.get());
        // setup() takes the activity through create, start and resume; the idle then drains
        // whatever that startup posted.
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        idle();
    }

    @After
    public void restoreBundledConfig() {
        // Passing a null config string is how this step restores the bundled config, and
        // onConfigUpdate has the shared AdManager reread it before the next test.
        ConfigLoader.instance().loadConfig(activity, null);
        AdManager.instance().onConfigUpdate();
    }

    @Test
    public void lowerSlotOfParallelLayerWins() {
        // In t3_pri both slots have ids. In t3_rel the facebook slot has an empty id, so only
        // chartboost at slot 1 can fill.
        config(0, place("t3_pri", par("int", "tapjoy", "t3_tj", "facebook", "t3_fb")),
                place("t3_rel", par("int", "facebook", "", "chartboost", "t3_cb")));
        Rec pri = new Rec(), rel = new Rec();
        // Both placements are loaded before the single idle, so their slots run side by side in
        // one looper pass.
        AdManager.instance().loadIntAd("t3_pri", pri);
        AdManager.instance().loadIntAd("t3_rel", rel);
        idle();
        // tapjoy fills one hop after facebook but holds slot 0; facebook's slot 0 failed first.
        assertEquals(Arrays.asList("tapjoy"), pri.ev);
        assertEquals(Arrays.asList("chartboost"), rel.ev);

        // Chartboost still has the ad cached, so slot 1 fills inside the load and is parked
        // until slot 0 fails.
        AdManager.instance().loadAd("t3_rel", null, rel, false);
        // Still only the first chartboost, because the parked fill is not delivered during loadAd
        // itself.
        assertEquals(1, rel.ev.size());
        idle();
        // After the idle, slot 0 fails and the parked ad is delivered, reported without the cached
        // suffix.
        assertEquals(Arrays.asList("chartboost", "chartboost"), rel.ev);
    }

    @Test
    public void timeoutMovesOnAndTakesParkedAd() {
        // A plain chartboost unit, then a parallel layer of chartboost and facebook, all native
        // banners, under the 10-second timeout from config().
        config(0, place("t3_to", unit("chartboost", "nativebanner", "t3_cb0"),
                par("nativebanner", "chartboost", "t3_cb1", "facebook", "t3_fbnb")));
        Rec r = new Rec();
        AdManager.instance().loadAd("t3_to", MyAdSize.SMALLBANNER, r);
        idle();
        idleFor(10);
        // Ten seconds in, nothing has been delivered yet.
        assertEquals(0, r.ev.size());
        idleFor(10);
        // By 20 seconds, twice the timeout, exactly one fill has arrived: facebook from slot 1 of
        // the parallel layer.
        assertEquals(Arrays.asList("facebook"), r.ev);
    }

    @Test
    public void secondUnitsAfterTwoFailedPasses() {
        // units holds only an empty-id facebook unit, and second_units holds one facebook unit
        // with id t3_sec2.
        config(0, "{name:'t3_sec',enable:true,units:[" + unit("facebook", "int", "")
                + "],second_units:[" + unit("facebook", "int", "t3_sec2") + "]}");
        Rec r = new Rec();
        // Three separate loads with the looper drained after each, so each pass finishes before
        // the next starts.
        for (int i = 0; i < 3; i++) {
            AdManager.instance().loadIntAd("t3_sec", r);
            idle();
        }
        // The first pass reports code 1001, the second fills from second_units, and the third is
        // served from cache.
        assertEquals(Arrays.asList("error 1001", "facebook", "facebook cached"), r.ev);
        assertEquals("t3_sec2", r.ads.get(1).getAdID());
        // Showing the ad from second_units reports rewarded and then closed once the looper runs.
        r.ads.get(1).show();
        idle();
        assertEquals(Arrays.asList("rewarded", "closed"), r.ev.subList(3, 5));

        // An unsupported second unit ends the pass when second_units has no further layer.
        config(0, "{name:'t3_sec_short',enable:true,units:[" + unit("facebook", "int", "") + "," + unit("facebook", "int", "")
                + "],second_units:[" + unit("t3_no_such_network", "int", "x") + "]}");
        Rec s = new Rec();
        for (int i = 0; i < 2; i++) {
            AdManager.instance().loadIntAd("t3_sec_short", s);
            idle();
        }
        // The first pass ends with code 1001 and the second with code 4, from the unsupported
        // network.
        assertEquals(Arrays.asList("error 1001", "error 4"), s.ev);
    }

    @Test
    public void cacheHitRemoveCacheAndConfigUpdate() {
        config(0, place("t3_cache", unit("facebook", "int", "t3_c")));
        Rec r = new Rec();
        AdManager.instance().loadIntAd("t3_cache", r);
        idle();
        // No idle here, because a cached fill is reported synchronously inside loadIntAd.
        AdManager.instance().loadIntAd("t3_cache", r);
        assertEquals(Arrays.asList("facebook", "facebook cached"), r.ev);
        // The cache hands back the identical MyAd object, not an equal one.
        assertSame(r.ads.get(0), r.ads.get(1));

        AdManager.instance().removeCache("t3_cache");
        // removeCache invalidates the ad already handed to the listener, not just the cache entry.
        assertTrue(r.ads.get(0).isInvalidated());
        AdManager.instance().loadIntAd("t3_cache", r);
        idle();
        // Between these two loads, a config update on its own forces a fresh fill.
        AdManager.instance().onConfigUpdate();
        AdManager.instance().loadIntAd("t3_cache", r);
        idle();
        // The loads after removeCache and after onConfigUpdate both fill anew instead of reporting
        // cached.
        assertEquals(Arrays.asList("facebook", "facebook cached", "facebook", "facebook"), r.ev);
    }

    @Test
    public void placementLookups() throws Exception {
        // t3_off is disabled at the placement level. The unit in t3_unit_off has no enable field,
        // and the asserts below show it counts as disabled.
        config(0, place("t3_on", unit("tapjoy", "int", "x")),
                "{name:'t3_off',enable:false,units:[" + unit("applovin", "int", "y") + "]}",
                place("t3_unit_off", "{platform:'max',type:'int',ad_id:'z'}"));
        // Logging is on only around the loads, so the AdLog line for the unknown name is captured.
        AdManager.instance().enableLog(true);
        Rec r = new Rec();
        AdManager.instance().loadAd("t3_off", null, r);
        AdManager.instance().loadAd("t3_nope", null, r);
        idle();
        AdManager.instance().enableLog(false);
        // Two loads produce a single listener event with code 0; the unknown name is checked
        // through the log instead.
        assertEquals(Arrays.asList("error 0"), r.ev);
        // Serializing the parsed config throws NotSerializableException, failing the test, if any
        // object it reaches is not Serializable.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(ConfigLoader.instance().getAdConfig());

        assertTrue(ShadowLog.getLogsForTag("AdLog").stream().anyMatch(l -> l.msg.equals("no placement found:t3_nope")));

        // No placement here has filled, so isInCache answers from config: true for the enabled
        // placement, false for the disabled and unknown names.
        assertTrue(AdManager.instance().isInCache("t3_on"));
        assertFalse(AdManager.instance().isInCache("t3_off"));
        assertFalse(AdManager.instance().isInCache("t3_nope"));
        // tapjoy is needed through the enabled t3_on. applovin sits in a disabled placement and
        // max in a unit lacking enable:true, so neither counts.
        assertTrue(AdManager.instance().isAdPlatformNeeded("tapjoy"));
        assertFalse(AdManager.instance().isAdPlatformNeeded("applovin"));
        assertFalse(AdManager.instance().isAdPlatformNeeded("max"));

        // A null last unit ends the pass as disabled instead of crashing the loader.
        config(0, place("t3_null_last", unit("facebook", "int", ""), "null"));
        Rec n = new Rec();
        AdManager.instance().loadIntAd("t3_null_last", n);
        idle();
        // The literal null after the empty-id unit still ends the pass with a single code 0 event.
        assertEquals(Arrays.asList("error 0"), n.ev);
    }

    @Test
    public void autoRefreshReplacesCachedAd() {
        String p = place("t3_ref", unit("facebook", "int", "t3_ref"));
        config(0, p);
        config(15, p); // interval 0 -> 15 restarts the refresh loop
        // Marks this placement for the refresh loop that config(15) restarted.
        AdManager.instance().setAutoRefresh("t3_ref");
        Rec r = new Rec();
        AdManager.instance().loadIntAd("t3_ref", r);
        idle();
        // At 14 seconds the 15-second interval has not yet elapsed, so only the first fill is
        // recorded.
        idleFor(14);
        assertEquals(Arrays.asList("facebook"), r.ev);
        idleFor(2);
        // At 16 seconds a refresh has loaded a second, non-cached facebook ad, and the first ad
        // has been invalidated.
        assertEquals(Arrays.asList("facebook", "facebook"), r.ev);
        assertTrue(r.ads.get(0).isInvalidated());
    }

    @Test
    public void impressionMilestonesReachAnalytics() {
        config(0, place("t3_imp", unit("facebook", "int", "t3_imp")));
        SharedPreferences prefs = AdManager.instance().getContext().getSharedPreferences("adsdk_prefs", 0);
        List<String> expected = new ArrayList<>();
        // -1 means no count seen yet, so the first round skips the increment-by-one check.
        int last = -1;
        // Loops until the stored count reaches 100; each show adds exactly one, so every milestone
        // between the starting count and 100 is passed.
        while (last < 100) {
            Rec r = new Rec();
            AdManager.instance().loadIntAd("t3_imp", r);
            idle();
            r.ads.get(0).show();
            idle();
            int count = prefs.getInt("ad_show_count", -1);
            if (last >= 0) assertEquals(last + 1, count);
            // A count going from 19 to 20, for example, appends af_ad_show_20.
            if (count == 20 || count == 50 || count == 100) expected.add("af_ad_show_" + count);
            last = count;
        }
        assertTrue(expected.contains("af_ad_show_100"));
        // Both analytics logs must hold exactly the milestone events, in order, and nothing else.
        assertEquals(expected, names("AppsFlyer"));
        assertEquals(expected, names("FirebaseAnalytics"));
    }

    static List<String> names(String tag) {
        List<String> out = new ArrayList<>();
        // Reduces a line such as "x name=af_ad_show_20 params={}" to af_ad_show_20; a line of any
        // other shape stays whole and so fails the comparison.
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag(tag)) out.add(l.msg.replaceAll("^\\w+ name=(\\S+) params=\\{}$", "$1"));
        return out;
    }

    @Test
    public void shutdownDropsResultsUntilStart() {
        // A loader of its own: AdManager's loader cannot be restarted after shutdown.
        config(0, place("t3_sd", unit("facebook", "int", "t3_sd")), place("t3_sd2", unit("facebook", "int", "t3_sd2")));
        // Placements are taken from the parsed config so they can go straight to this AdLoader,
        // bypassing AdManager.
        List<AdConfigBean.AdConfig.Placement> ps = ConfigLoader.instance().getAdConfig().placements;
        // Built with 0 and 10, the same numbers config() writes as refresh interval and load
        // timeout.
        AdLoader loader = new AdLoader(activity, 0, 10);
        Rec r = new Rec();
        loader.loadIntAd(ps.get(0), r);
        shadowOf(Looper.getMainLooper()).runOneTask(); // the layer's load is sent
        // Shutdown comes after the load was sent but before any reply is handled.
        loader.shutdown();
        // Draining the looper now runs the pending work, and nothing from it reaches the listener.
        idle();
        // A load made while shut down delivers nothing either.
        loader.loadIntAd(ps.get(0), r);
        idle();
        assertEquals(0, r.ev.size());
        // After start, a placement not loaded before fills normally.
        loader.start();
        loader.loadIntAd(ps.get(1), r);
        idle();
        assertEquals(Arrays.asList("facebook"), r.ev);
    }
}
