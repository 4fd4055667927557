/*
 * Checks the share helpers against a Robolectric activity: each either starts a send intent aimed
 * at its app's package, or returns false and starts nothing. The Facebook share goes through a
 * ShareDialog, while Messenger, Twitter and WhatsApp share only once their package is installed,
 * and the text each puts in EXTRA_TEXT is compared exactly.
 */
package com.jaltalor.cointown.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import com.facebook.share.widget.MessageDialog;
import com.facebook.share.widget.ShareDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private static final String URL = "https://example.com/invite";
    /**
     * A new activity per test, since JUnit makes a new instance of the class for each test method.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ShadowActivity shadow = shadowOf(activity);

    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // Registers the package with the shadow package manager, which is what lets the
        // app-specific shares succeed below.
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    private Intent sent(String pkg) {
        // Takes the oldest activity start not yet read, and unwraps the inner intent if that start
        // was a chooser.
        Intent intent = shadow.getNextStartedActivity();
        if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
            intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals(pkg, intent.getPackage());
        return intent;
    }

    @Test
    public void facebookShowsDialogWithTitleAndLink() {
        // Needs no installed package; the started intent carries the title as subject, and the
        // title, a newline and the link as text.
        assertTrue(new FacebookShare().shareImage(new ShareDialog(activity), URL, "Coin Town"));
        Intent intent = shadow.getNextStartedActivity();
        assertEquals("Coin Town", intent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Coin Town\n" + URL, intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void appSharesNeedTheirAppInstalled() {
        assertFalse(new MessengerShare().shareImg(new MessageDialog(activity), URL, "t", "d"));
        assertFalse(new TwitterShare().shareImg(activity, URL, "tweet"));
        assertFalse(new WhatsAppShare().shareImg(activity, "Share", "hello"));
        // With none of the apps present, all three return false and no activity was started.
        assertNull(shadow.getNextStartedActivity());

        install("com.facebook.orca");
        install("com.twitter.android");
        install("com.whatsapp");
        assertTrue(new MessengerShare().shareImg(new MessageDialog(activity), URL, "t", "d"));
        // Messenger joins title, description and link with newlines.
        assertEquals("t\nd\n" + URL, sent("com.facebook.orca").getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(new TwitterShare().shareImg(activity, URL, "tweet"));
        // Twitter joins text and link with a space, and WhatsApp below sends the text alone.
        assertEquals("tweet " + URL, sent("com.twitter.android").getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(new WhatsAppShare().shareImg(activity, "Share", "hello"));
        assertEquals("hello", sent("com.whatsapp").getStringExtra(Intent.EXTRA_TEXT));

        // A link that is not a URL makes the Twitter share fail even with the app installed.
        assertFalse(new TwitterShare().shareImg(activity, "not a url", "tweet"));
        assertNull(shadow.getNextStartedActivity());
    }
}
