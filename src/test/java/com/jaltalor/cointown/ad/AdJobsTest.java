/*
 * Plays the game's side of the ad jobs through the launcher's GameAdLoader. It covers embedded
 * native ads and banners, interstitials of each network, fall-through to the next layer, failures,
 * the native-interstitial screen, the splash screen and rewarded ads. Each test loads its own
 * placements with use() before showing. Outcomes are read from Unity log lines of the form "Main
 * Camera.Callback(tag,result)", from InnoCommon events and from started-activity intents. tearDown
 * restores the bundled config.
 */
package com.jaltalor.cointown.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jaltalor.cointown.NativeIntAdActivity;
import com.jaltalor.cointown.R;
import com.jaltalor.cointown.SplashAdActivity;
import com.jaltalor.cointown.UnityPlayerActivity;
import com.jaltalor.cointown.util.ConfigLoader;
import com.zallevia.goldentime.common.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** Ad jobs 2-6 from the app's start, the game's side played through the activity's GameAdLoader. */
@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {
    private UnityPlayerActivity activity;
    private GameAdLoader game;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        game = activity.getGameAdLoader();
        // One second of clock lets start-up work finish before the logs are cleared.
        idle(1);
        ShadowLog.clear();
    }

    @After
    public void restoreBundledConfig() {
        use(null); // the config is process-wide: leave the app's own for other tests
    }

    @Test
    public void embeddedNativeAdAndBanners() {
        // An embedded ad of a type with "int" answers the show, so its timeout stays silent.
        use(config("t2_emb_int", unit("facebook", "native", "t2_emb", "")));
        FrameLayout emb = new FrameLayout(activity);
        // Eleven seconds passes the 10 s show timeout, so the test shows that the timeout sends no
        // callback.
        game.showAd("t2_emb", "t2_emb_int", emb, "OnEmb", 0);
        idle(11);
        assertEquals(1, emb.getChildCount());
        assertFalse(logs("Unity").contains("OnEmb(t2_emb,0)"));

        use(null);
        FrameLayout box = new FrameLayout(activity);
        // The box starts hidden; the show makes it visible.
        box.setVisibility(View.GONE);
        game.showAd("t2_native", "native", box, "OnNative", 0);
        idle(1);
        assertEquals(1, box.getChildCount());
        assertEquals(View.VISIBLE, box.getVisibility());
        assertTrue(texts(box).contains("Advertiser fb_native_native"));
        assertTrue(logs("Unity").contains("Main Camera.OnShowNativeAd(t2_native)"));
        // Once hidden by hand, showNativeAdView makes the box visible again. After hideNativeAd it
        // no longer does.
        box.setVisibility(View.GONE);
        game.showNativeAdView("t2_native");
        assertEquals(View.VISIBLE, box.getVisibility());
        game.hideNativeAd("t2_native");
        assertEquals(View.GONE, box.getVisibility());
        game.showNativeAdView("t2_native");
        assertEquals(View.GONE, box.getVisibility());
        game.destroy(); // a late result after destroy is neither embedded nor shown
        FrameLayout late = new FrameLayout(activity);
        game.showAd("t2_late", "native", late, "OnNative", 0);
        idle(1);
        assertEquals(0, late.getChildCount());
        // A fresh loader is used, since the destroyed one ignores results.
        game = new GameAdLoader(activity);

        // Density turns dp sizes into the pixel values expected below.
        float dp = activity.getResources().getDisplayMetrics().density;
        for (String net : new String[]{"facebook", "inmobi", "fyber", "unity"}) {
            // InMobi gets a numeric id; the failure test below shows that a non-numeric one fails.
            String id = net.equals("inmobi") ? "1000000000002" : "t2_" + net + "_banner";
            use(config("offerwall_banner", unit(net, "nativebanner", id, "")));
            FrameLayout bar = new FrameLayout(activity);
            game.showAd("t2_bar_" + net, "offerwall_banner", bar, null, 0);
            idle(1);
            assertEquals(net, 1, bar.getChildCount());
            View ad = bar.getChildAt(0);
            assertTrue(net, logs("Unity").contains("Main Camera.OnShowNativeAd(t2_bar_" + net + ")"));
            if (net.equals("facebook")) {
                assertEquals(Math.round(50 * dp), ad.getMinimumHeight()); // SMALLBANNER -> BANNER_HEIGHT_50
            } else {
                // Networks other than facebook show their ad id as text inside the banner view.
                assertTrue(net, texts(ad).contains(id));
            }
            if (net.equals("inmobi")) {
                // InMobi's banner is laid out 320 by 50 dp, converted here to pixels.
                assertEquals(Math.round(320 * dp), ad.getLayoutParams().width);
                assertEquals(Math.round(50 * dp), ad.getLayoutParams().height);
            }
        }
    }

    @Test
    public void interstitialOfEachNetworkShowsClosesAndPreloads() {
        // Each of the nine networks must close its interstitial with result 1 and then log a
        // preload for the same tag within two seconds.
        for (String net : new String[]{"facebook", "applovin", "max", "chartboost", "inmobi", "tapjoy",
                "fyber", "ironsource", "unity"}) {
            use(config("game_int", unit(net, "int", net.equals("inmobi") ? "1000000000001" : "t2_" + net, "")));
            String tag = "t2_int_" + net;
            game.showAd(tag, "game_int", null, "OnInt", 0);
            idle(2);
            assertTrue(net, logs("Unity").contains("Main Camera.OnInt(" + tag + ",1)"));
            assertTrue(net, logs("Unity").contains("Main Camera.preload(" + tag + ")"));
        }
    }

    @Test
    public void emptyLayerFallsThroughAndFailureGivesZero() {
        // The first layer has an empty ad_id and falls through to the max unit, whose close is
        // reported under t2_max_next.
        use(config("game_int", unit("facebook", "int", "", ""), unit("max", "int", "t2_max_next", "")));
        game.showAd("t2_next", "game_int", null, "OnInt", 0);
        idle(2);
        assertTrue(logs("Unity").contains("Main Camera.OnInt(t2_next,1)"));
        assertTrue(logs("InnoCommon").contains("adid=t2_max_next, attr=close"));

        // With both layers empty, the game hears result 0.
        use(config("game_int", unit("facebook", "int", "", ""), unit("applovin", "int", "", "")));
        game.showAd("t2_fail", "game_int", null, "OnInt", 0);
        idle(1);
        assertTrue(logs("Unity").contains("Main Camera.OnInt(t2_fail,0)"));

        // Failures that reach onError answer at once, well before the 10 s show timeout.
        for (String[] u : new String[][]{{"chartboost", ""}, {"inmobi", "0"}, {"inmobi", "t2_not_numeric"}}) {
            // For example, the tag "t2_fail_inmobi0" gets its own placement "t2_fail_inmobi0_int".
            String tag = "t2_fail_" + u[0] + u[1];
            use(config(tag + "_int", unit(u[0], "int", u[1], "")));
            game.showAd(tag, tag + "_int", null, "OnInt", 0);
            idle(1);
            assertTrue(tag, logs("Unity").contains("Main Camera.OnInt(" + tag + ",0)"));
        }
    }

    @Test
    public void nativeInterstitialScreen() {
        // Two native-interstitial placements that differ only in clickable_area: "all" and
        // "content".
        use("{'placements':[" + placement("push_int", unit("facebook", "nativeint", "t2_push", ",'clickable_area':'all'"))
                + "," + placement("back_int", unit("facebook", "nativeint", "t2_back", ",'clickable_area':'content'")) + "]}");
        game.showAd("t2_push", "push_int", null, "OnPush", 0);
        idle(1);
        // Passing true strips clickable_area from the intent before launch. The screen then
        // behaves as with area "all", which makes the title clickable.
        ActivityController<NativeIntAdActivity> c = screen(NativeIntAdActivity.class, true);
        NativeIntAdActivity screen = c.get();
        assertEquals("Advertiser t2_push", this.<TextView>find(screen, R.id.native_ad_title).getText().toString());
        assertEquals("Ad body for t2_push", this.<TextView>find(screen, R.id.native_ad_body).getText().toString());
        assertTrue(find(screen, R.id.native_ad_title).hasOnClickListeners());
        idle(1);
        assertTrue(logs("InnoCommon").contains("adid=t2_push, attr=impression"));
        // The close button starts hidden and back is ignored. After five seconds the button shows
        // and back finishes the screen.
        assertEquals(View.GONE, find(screen, R.id.close_ad).getVisibility());
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        idle(5);
        assertEquals(View.VISIBLE, find(screen, R.id.close_ad).getVisibility());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        // Finishing the screen does not send the result; it reaches the game only once the screen
        // is destroyed.
        assertFalse(logs("Unity").contains("OnPush(t2_push,1)"));
        c.pause().stop().destroy();
        idle(1);
        assertTrue(logs("Unity").contains("Main Camera.OnPush(t2_push,1)"));

        game.showAd("t2_back", "back_int", null, "OnBack", 0);
        idle(1);
        // The "content" area keeps its extra. Only the media is clickable, not the title.
        NativeIntAdActivity content = screen(NativeIntAdActivity.class).get();
        assertFalse(find(content, R.id.native_ad_title).hasOnClickListeners());
        assertTrue(find(content, R.id.native_ad_media).hasOnClickListeners());
        idle(6);
        find(content, R.id.close_ad).performClick();
        assertTrue(content.isFinishing());
    }

    @Test
    public void splashScreen() {
        use(null);
        // The splash ad is reloaded from the bundled config before it is shown.
        SplashAdStrategy.INSTANCE.loadSplashAd();
        idle(1);
        // The count is read first so the check below is relative to it.
        int count = SharedPreferencesUtil.get().getValue("splashCount", 0);
        SplashAdStrategy.INSTANCE.showIfNeeded(activity);
        ActivityController<SplashAdActivity> c = screen(SplashAdActivity.class, true);
        SplashAdActivity screen = c.get();
        assertEquals("Advertiser fb_splash_int", this.<TextView>find(screen, R.id.native_ad_title).getText().toString());
        assertTrue(find(screen, R.id.native_ad_media).hasOnClickListeners()); // no area extra: all
        find(screen, R.id.close_ad).performClick();
        assertTrue(screen.isFinishing());
        assertTrue(logs("InnoCommon").contains("attr=ga_ad_skip_openint"));
        assertTrue(logs("Unity").contains("Main Camera.OnSkipSplashAd(SkipSplashAd)"));
        SplashAdStrategy.INSTANCE.showIfNeeded(activity); // the shown ad is spent: counted, nothing opened
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        // Both showIfNeeded calls are counted, even though the second opens nothing.
        assertEquals(count + 2, SharedPreferencesUtil.get().getValue("splashCount", 0));
        c.pause().stop().destroy();
        idle(1);
        // A splash screen started with an empty intent finishes at once.
        assertTrue(Robolectric.buildActivity(SplashAdActivity.class, new Intent()).setup().get().isFinishing());
    }

    @Test
    public void rewardedAdOfUnityAndChartboost() {
        for (String net : new String[]{"unity", "chartboost"}) {
            use(config("reward", unit(net, "reward", "t2_" + net + "_reward", "")));
            game.showAd("t2_rw_" + net, "reward", null, "OnReward", 0);
            idle(2);
            assertTrue(net, logs("Unity").contains("Main Camera.OnReward(t2_rw_" + net + ",1)"));
        }
        // Chartboost with an empty ad id fails, and the game hears 0.
        use(config("reward", unit("chartboost", "reward", "", "")));
        game.showAd("t2_rw_fail", "reward", null, "OnReward", 0);
        idle(1);
        assertTrue(logs("Unity").contains("Main Camera.OnReward(t2_rw_fail,0)"));
    }

    private <T extends android.app.Activity> ActivityController<T> screen(Class<T> type) {
        return screen(type, false);
    }

    /**
     * Takes the next started intent, checks its target class and optionally removes
     * clickable_area. It then builds the activity from that intent and sets it up.
     */
    private <T extends android.app.Activity> ActivityController<T> screen(Class<T> type, boolean noArea) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        if (noArea) intent.removeExtra("clickable_area");
        return Robolectric.buildActivity(type, intent).setup();
    }

    @SuppressWarnings("unchecked")
    private <V extends View> V find(android.app.Activity a, int id) {
        return (V) a.findViewById(id);
    }

    /**
     * null restores the bundled config. Otherwise every single quote becomes a double quote, so a
     * value can never contain an apostrophe.
     */
    private void use(String json) {
        ConfigLoader.instance().loadConfig(activity, json == null ? null : json.replace('\'', '"'));
        AdManager.instance().onConfigUpdate();
    }

    /**
     * For example, unit("max", "int", "t2_max_next", "") gives
     * {'enable':true,'platform':'max','type':'int','ad_id':'t2_max_next'}. more goes before the
     * closing brace and must start with a comma.
     */
    private static String unit(String platform, String type, String id, String more) {
        return "{'enable':true,'platform':'" + platform + "','type':'" + type + "','ad_id':'" + id + "'" + more + "}";
    }

    private static String placement(String name, String... units) {
        return "{'name':'" + name + "','enable':true,'units':[" + String.join(",", units) + "]}";
    }

    private static String config(String name, String... units) {
        return "{'placements':[" + placement(name, units) + "]}";
    }

    /**
     * Collects the text of every TextView under the view, depth first, one line each, for contains
     * checks.
     */
    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    /**
     * Joins every message under the tag, one per line, so contains finds a substring in any of
     * them.
     */
    private static String logs(String tag) {
        StringBuilder b = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) b.append(item.msg).append('\n');
        return b.toString();
    }

    private static void idle(long seconds) {
        // Moves the main-looper clock forward by the given seconds and runs every task that falls
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
