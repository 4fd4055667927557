/*
 * Launcher activity that sets up the app's services when it is created. It puts a UnityPlayer view
 * on screen and records itself as GlobalApp.mainActivity. It initialises AdManager and builds a
 * GameAdLoader whose two callbacks forward ad results to the Unity object "Main Camera". It then
 * preloads the splash ad, connects the install referrer and reads the advertising ID on its own
 * thread. The loader lives from onCreate to onDestroy. post runs work on the main thread after a
 * delay.
 */
package com.jaltalor.cointown;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.jaltalor.cointown.ad.AdManager;
import com.jaltalor.cointown.ad.GameAdLoader;
import com.jaltalor.cointown.ad.SplashAdStrategy;
import com.jaltalor.cointown.util.GoogleAdIdUtil;
import com.jaltalor.cointown.util.InstallReferrerConnector;
import com.unity3d.player.UnityPlayer;
import com.zallevia.goldentime.common.GlobalApp;
import com.zallevia.goldentime.common.utils.LogUtil;

/**
 * Launcher: shows the Unity view and sets the app's services going. The game reaches the ad layer
 * through getGameAdLoader().
 */
public class UnityPlayerActivity extends Activity {
    /**
     * Static, and read only when onCreate passes it to AdManager.init. A value set later does not
     * reach that call. It is shared by the whole process, so tests reset it.
     */
    public static String member_id = "";

    /**
     * Bound to the main looper, so runnables given to post always run on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private GameAdLoader mGameAdLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new UnityPlayer(this));
        GlobalApp.mainActivity = this;

        // AdManager gets member_id as it stands at this moment, plus this activity.
        AdManager.instance().init(getApplication(), member_id, null, this);
        AdManager.instance().setAnalyticsCallback((name, attributes) -> ReportUtily.sendThirdPartyEvent(this, name));

        mGameAdLoader = new GameAdLoader(this);
        // Sends the message body "tag,result" to the named Unity method. For example, tag
        // t2_int_facebook with result 1 gives "t2_int_facebook,1". A null callback name sends
        // nothing. null is returned because the callback type expects a return value.
        mGameAdLoader.setAdCallback((callback, tag, type, result) -> {
            if (callback != null) {
                UnityPlayer.UnitySendMessage("Main Camera", callback, tag + "," + result);
            }
            return null;
        });
        // A load success sends only the tag as the message body, to the named method.
        mGameAdLoader.setAdLoadSuccessCallback((callback, tag) -> {
            if (callback != null) {
                UnityPlayer.UnitySendMessage("Main Camera", callback, tag);
            }
            return null;
        });

        SplashAdStrategy.INSTANCE.loadSplashAd();
        InstallReferrerConnector.getInstance().getConnect(this);

        // Reads the advertising ID off the main thread. A null info leaves the GAID unset, and any
        // exception is only logged.
        new Thread(() -> {
            try {
                GoogleAdIdUtil.AdvertisingIdInfo info = GoogleAdIdUtil.getAdvertisingIdInfo(this);
                if (info != null) {
                    AdManager.instance().setGAID(info.getAdvertisingId());
                }
            } catch (Exception e) {
                LogUtil.e("advertising id: " + e.getMessage());
            }
        }).start();
    }

    /**
     * Null until onCreate has run.
     */
    public GameAdLoader getGameAdLoader() {
        return mGameAdLoader;
    }

    public void post(Runnable runnable, long delayMillis) {
        mHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * True only when the package manager of the GlobalApp context resolves the package.
     * NameNotFoundException maps to false.
     */
    public static boolean isAppInstalled(String packageName) {
        try {
            GlobalApp.get().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        // The loader is destroyed before the activity's own teardown. It is non-null only if
        // onCreate ran.
        mGameAdLoader.destroy();
        super.onDestroy();
    }
}
