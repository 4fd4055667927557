/*
 * Checks that the install referrer read at app start is forwarded after a delay, both as an
 * InstallReferrer custom event under the InnoCommon log tag and as an OnInviteCode message to
 * Unity's Main Camera. The store referrer is set on InstallReferrerClient before the activity
 * starts, and the looper clock is advanced to find the send time.
 */
package com.jaltalor.cointown.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.android.installreferrer.api.InstallReferrerClient;
import com.jaltalor.cointown.UnityPlayerActivity;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerConnectorTest {
    /**
     * The forwarded referrer is the stored text followed by the click and install-begin seconds,
     * 100 and 160, as passed to setStoreReferrer.
     */
    private static final String REF = "utm_source=a&referrerClickTimestampSeconds=100&installBeginTimestampSeconds=160";

    @After
    public void tearDown() {
        // Clears the stored referrer so a later test starts with none.
        InstallReferrerClient.setStoreReferrer(null, 0, 0);
    }

    private static List<String> sent(String tag, String text) {
        // Messages logged under the tag that contain the text, in log order.
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).filter(m -> m.contains(text))
                .collect(Collectors.toList());
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void startReadsReferrerAndSendsItFifteenSecondsLater() {
        InstallReferrerClient.setStoreReferrer("utm_source=a", 100, 160);
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // Nothing has been sent at 14 seconds; at 16 seconds each message exists exactly once.
        idle(14);
        assertEquals(0, sent("InnoCommon", "name=InstallReferrer").size());

        idle(2);
        assertEquals(List.of("customEvent category=Homepage name=InstallReferrer params={ref=" + REF + "}"),
                sent("InnoCommon", "name=InstallReferrer"));
        assertEquals(List.of("Main Camera.OnInviteCode(" + REF + ")"), sent("Unity", "OnInviteCode"));
    }

    @Test
    public void noReferrerSendsNothing() {
        // Connects directly with the application and no referrer set, then waits well past the
        // 15-second mark.
        InstallReferrerConnector.getInstance().getConnect(RuntimeEnvironment.getApplication());
        idle(20);
        assertEquals(0, sent("InnoCommon", "InstallReferrer").size());
        assertEquals(0, sent("Unity", "OnInviteCode").size());
    }
}
