/*
 * Checks that the app starts as Android starts it. The application must be BaseApplication and be
 * what GlobalApp returns, and the push receiver registration must be logged. Setting up the
 * launcher must then give a UnityPlayer content view, mainActivity, a GameAdLoader, an AdManager
 * activity and cached placements. logged matches log messages by tag and substring, and PushTest
 * reuses it.
 */
package com.jaltalor.cointown;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import com.jaltalor.cointown.ad.AdManager;
import com.unity3d.player.UnityPlayer;
import com.zallevia.goldentime.common.GlobalApp;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * A substring match, so a logged message may carry more text around the expected part.
     */
    static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }

    @Test
    public void appStartsAsAndroidStartsIt() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BaseApplication);
        assertSame(app, GlobalApp.get());
        assertTrue(logged("ITPush", "registerPushReciver " + MyReceive.class.getName()));

        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // Advancing the clock one second lets delayed start-up work run before the cache checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The first child of the content frame is the UnityPlayer passed to setContentView.
        assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);
        assertSame(activity, GlobalApp.mainActivity);
        assertNotNull(activity.getGameAdLoader());
        assertNotNull(AdManager.instance().getActivity());
        assertTrue(AdManager.instance().isInCache("game_int"));
        assertTrue(AdManager.instance().isInCache("splash_int"));
        // the splash preload: requested now, or answered from the cache filled by an earlier start
        assertTrue(logged("InnoCommon", "ga_ad_request_splash_int") || logged("InnoCommon", "ga_ad_fill_splash_int"));
    }
}
