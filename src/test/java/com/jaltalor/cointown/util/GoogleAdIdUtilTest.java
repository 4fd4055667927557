/*
 * Checks that GoogleAdIdUtil reads the advertising id by binding to the Play services identifier
 * service, which Robolectric is told to answer with a fixed id. The read has to run off the main
 * thread while the main looper delivers the bind, and offMain arranges that. The tests also check
 * that starting UnityPlayerActivity leaves AdManager holding the same id, and that without a Play
 * Store package the read gives null.
 */
package com.jaltalor.cointown.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import com.google.android.gms.ads.identifier.AdvertisingIdService;
import com.jaltalor.cointown.UnityPlayerActivity;
import com.jaltalor.cointown.ad.AdManager;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GoogleAdIdUtilTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Installs the Play Store package and maps the identifier service's bind intent to an
     * AdvertisingIdService that answers with the given id.
     */
    private void playServices(String id) {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(store);
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.google.android.gms", "AdIdService"), new AdvertisingIdService(id, false));
    }

    // Runs the read on another thread while the main looper delivers the binding.
    private <T> T offMain(Future<T> future) throws Exception {
        // Up to 500 rounds of 10 ms, about five seconds, each idling the main looper so the bind
        // callbacks posted there are delivered. The final get still fails after one second if the
        // future never finished.
        for (int i = 0; i < 500 && !future.isDone(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return future.get(1, TimeUnit.SECONDS);
    }

    @Test
    public void readsIdThroughPlayServicesAndStartHandsItToAdManager() throws Exception {
        playServices("gaid-1234");
        assertEquals("gaid-1234", offMain(CompletableFuture.supplyAsync(() -> read())).getAdvertisingId());
        // Called directly on the test thread, which runs the main looper, the read throws
        // IllegalStateException.
        assertThrows(IllegalStateException.class, () -> GoogleAdIdUtil.getAdvertisingIdInfo(app));

        // Starting the activity is expected to fetch the id in the background and hand it to
        // AdManager.
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        CompletableFuture<String> gaid = CompletableFuture.supplyAsync(() -> {
            // Spins until AdManager holds the id; offMain bounds how long the test waits for this.
            while (!"gaid-1234".equals(AdManager.instance().getGaid())) {
                Thread.onSpinWait();
            }
            return AdManager.instance().getGaid();
        });
        assertEquals("gaid-1234", offMain(gaid));
    }

    @Test
    public void noPlayStoreGivesNull() throws Exception {
        // No Play Store package was installed in this test, so the read returns null.
        assertNull(offMain(CompletableFuture.supplyAsync(() -> read())));
    }

    /**
     * Wraps the checked exceptions of getAdvertisingIdInfo so the call fits supplyAsync's
     * Supplier.
     */
    private GoogleAdIdUtil.AdvertisingIdInfo read() {
        try {
            return GoogleAdIdUtil.getAdvertisingIdInfo(app);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
