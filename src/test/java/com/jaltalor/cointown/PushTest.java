/*
 * Feeds push-client callbacks to the app and checks their effects through logs and started
 * intents. A click opens UnityPlayerActivity with NEW_TASK and CLEAR_TOP and is reported with its
 * value. A received message is reported without opening anything. A new guid sets the push alias
 * to member_id. tearDown resets the static member_id, so one test's value cannot leak into
 * another.
 */
package com.jaltalor.cointown;

import static com.jaltalor.cointown.AppStartTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import com.innotech.itfcmlib.ITPushClient;
import com.innotech.itfcmlib.bean.ITMessage;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // member_id is static and outlives each test in the same process.
        UnityPlayerActivity.member_id = "";
    }

    @Test
    public void clickOpensGameAndIsReported_receivedIsReported() {
        ITPushClient.deliverClick(app, new ITMessage("bonus"));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), started.getComponent().getClassName());
        // Masking compares only these two flags, so other flags on the intent do not fail the
        // check.
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;
        assertEquals(flags, started.getFlags() & flags);
        assertTrue(logged("InnoCommon", "category=pushbar name=pu_push_click params={type=tap, value=bonus}"));
        assertTrue(logged("Unity", "Main Camera.CheckShowPushAd(PushIntAd)"));

        ITPushClient.deliverMessage(app, new ITMessage("news"));
        assertTrue(logged("InnoCommon", "category=pushbar name=pu_push_success params={type=tap, value=news}"));
        // getNextStartedActivity already consumed the click's intent, so null here means the
        // received message started nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void guidSetsAliasToMemberId() {
        // With member_id empty, setting the alias fails with "empty alias".
        ITPushClient.deliverGuid(app, "guid-1");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("it_push", "setAlias onFail msg:empty alias"));

        // Once member_id is set, the same guid sets the alias to it and the success callback logs
        // it.
        UnityPlayerActivity.member_id = "member-7";
        ITPushClient.deliverGuid(app, "guid-1");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("ITPush", "setAlias member-7"));
        assertTrue(logged("it_push", "setAlias onSuccess msg:member-7"));
    }
}
