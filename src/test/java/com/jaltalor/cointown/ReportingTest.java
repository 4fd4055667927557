/*
 * Checks the InnoCommon events that ad loading and showing report, and the game's custom events.
 * setUp starts the launcher and loads a config of three facebook interstitial placements: t3_rl,
 * t3_rt with an empty ad_id, and t3_game. It applies the config to AdManager and clears the logs,
 * so only each test's own events are counted. tearDown loads the bundled config again, since the
 * config is shared by the whole process.
 */
package com.jaltalor.cointown;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jaltalor.cointown.ad.AdManager;
import com.jaltalor.cointown.ad.MyAd;
import com.jaltalor.cointown.util.ConfigLoader;
import com.jaltalor.cointown.util.ReportAdListener;
import com.zallevia.goldentime.common.bean.AdConfigBean.AdConfig.AdUnit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.WeakHashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ReportingTest {
    private UnityPlayerActivity activity;

    /**
     * Runs only the main-looper tasks already due.
     */
    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    // InnoCommon events of this test's placements only (the splash preload reports too).
    static List<String> inno(String part) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("InnoCommon")) if (l.msg.contains(part)) out.add(l.msg);
        return out;
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        idle();
        // The config string uses unquoted keys and single-quoted values. t3_rt's empty ad_id is
        // what makes its loads fail below.
        ConfigLoader.instance().loadConfig(activity, "{ad_refresh_interval:0,placements:["
                + "{name:'t3_rl',enable:true,units:[{enable:true,platform:'facebook',type:'int',ad_id:'t3_rl'}]},"
                + "{name:'t3_rt',enable:true,units:[{enable:true,platform:'facebook',type:'int',ad_id:''}]},"
                + "{name:'t3_game',enable:true,units:[{enable:true,platform:'facebook',type:'int',ad_id:'t3_g'}]}]}");
        AdManager.instance().onConfigUpdate();
        // Cleared after the config is applied, so start-up and config events do not enter the
        // checks.
        ShadowLog.clear();
    }

    @After
    public void restoreBundledConfig() {
        // null loads the bundled config, and onConfigUpdate makes AdManager use it again.
        ConfigLoader.instance().loadConfig(activity, null);
        AdManager.instance().onConfigUpdate();
    }

    @Test
    public void reportAdListenerNamesEventsPerPlacementAndReloadsOnClose() {
        // Shows the ad only on its first load. The reload that the close triggers is then left
        // unshown, so the event list ends with its fill.
        ReportAdListener l = new ReportAdListener("t3_rl", false) {
            boolean shown;
            @Override public void onAdLoaded(MyAd ad, AdUnit unit, boolean cache) {
                super.onAdLoaded(ad, unit, cache);
                if (!shown) { shown = true; ad.show(); }
            }
        };
        AdManager.instance().loadIntAd(l);
        idle();
        String base = "params={ad_type=int, adid=t3_rl, attr=ga_ad_";
        // Six events in order: request, fill (way=2), impression and close for the shown ad, then
        // request and fill again for the reload started by the close.
        assertEquals(Arrays.asList(
                "customEvent category=AdModule name=ga_ad " + base + "request_t3_rl, id=, platform=facebook, type=ad}",
                "customEvent category=AdModule name=ga_ad_fill_t3_rl " + base + "fill_t3_rl, id=, platform=facebook, type=ad, way=2}",
                "customEvent category=AdModule name=ga_ad " + base + "impression_t3_rl, id=, platform=facebook, type=ad}",
                "customEvent category=AdModule name=ga_ad " + base + "close_t3_rl, id=, platform=facebook, type=ad}",
                "customEvent category=AdModule name=ga_ad " + base + "request_t3_rl, id=, platform=facebook, type=ad}",
                "customEvent category=AdModule name=ga_ad_fill_t3_rl " + base + "fill_t3_rl, id=, platform=facebook, type=ad, way=2}"),
                inno("t3_rl"));
    }

    @Test
    public void failedPreloadIsRetriedThreeTimes() {
        // With true as the second argument, a failing load is reported four times, the first try
        // plus three retries. Each try logs its own request.
        AdManager.instance().loadIntAd(new ReportAdListener("t3_rt", true));
        idle();
        List<String> fails = inno("name=ga_ad_fail_t3_rt");
        assertEquals(4, fails.size());
        // Fail events carry an empty category and an empty adid, plus error "No fill" and code
        // 1001.
        assertEquals("customEvent category= name=ga_ad_fail_t3_rt params={ad_type=int, adid=, error=No fill, "
                + "error_code=1001, platform=facebook}", fails.get(0));
        assertEquals(4, inno("attr=ga_ad_request_t3_rt").size());

        // With false, the same failure is reported once and not retried, taking the count from 4
        // to 5.
        AdManager.instance().loadIntAd(new ReportAdListener("t3_rt", false));
        idle();
        assertEquals(5, inno("name=ga_ad_fail_t3_rt").size());
    }

    @Test
    public void gameEventsReachInnoCommonAndBugly() {
        // The two-argument showAd has no container or callback. Its show is reported as show,
        // impression and close, each with id=t3_tag.
        activity.getGameAdLoader().showAd("t3_tag", "t3_game");
        idle();
        List<String> names = new ArrayList<>();
        // Keeps only the event name from each message, for example "show" from "... name=show
        // params=...".
        for (String m : inno("id=t3_tag")) names.add(m.replaceAll(".* name=(\\w+) .*", "$1"));
        assertEquals(Arrays.asList("show", "impression", "close"), names);
        assertEquals("customEvent category=AdModule name=show params={ad_type=int, adid=t3_g, attr=show, "
                + "id=t3_tag, platform=facebook, type=ad, way=2}", inno("id=t3_tag").get(0));

        WeakHashMap<String, String> params = new WeakHashMap<>();
        params.put("level", "3");
        ReportUtily.sendCustomEvent(activity, "t3_event", params);
        assertEquals(Arrays.asList("customEvent category= name=t3_event params={level=3}"), inno("t3_event"));
        // The custom event is also handed to Bugly as user data, and this is the first Bugly log
        // after the logs were cleared.
        assertEquals("putUserData customEvent=t3_event", ShadowLog.getLogsForTag("Bugly").get(0).msg);
    }
}
