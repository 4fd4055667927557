package cointown;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;

import com.jaltalor.cointown.UnityPlayerActivity;
import com.jaltalor.cointown.ad.GameAdLoader;
import com.jaltalor.cointown.ad.SplashAdStrategy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Not a test: starts the app as Android does (BaseApplication, then the launcher) and plays the
 * game's part through the activity's GameAdLoader. What the app tells the game and the services
 * shows in the log (run with -Drobolectric.logging=stdout).
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void run() {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        GameAdLoader game = activity.getGameAdLoader();
        idle();

        FrameLayout container = new FrameLayout(activity);
        game.showAd("native", "native", container, "OnNativeAd", 0);
        idle();
        System.out.println("embedded ad views in the game's container: " + container.getChildCount());
        game.hideNativeAd("native");

        game.showAd("game_int", "game_int", null, "OnGameIntResult", 0);
        idle();
        game.showAd("reward", "reward", null, "OnRewardResult", 0);
        idle();

        SplashAdStrategy.INSTANCE.showIfNeeded(activity);
        idle();
        activity.finish();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
