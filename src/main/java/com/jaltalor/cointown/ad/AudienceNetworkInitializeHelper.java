/*
 * Starts the Facebook Audience Network SDK once per process. initialize keeps a weak reference to
 * the given activity and skips setup when the SDK reports it is already initialized. In debug
 * builds it enables the SDK debugger and registers a test device, then it starts initialization
 * with a new instance of this class as listener. The listener callback only logs the result
 * message.
 */
package com.jaltalor.cointown.ad;

import android.app.Activity;
import android.content.Context;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.zallevia.goldentime.common.utils.BuildTypeUtil;
import com.zallevia.goldentime.common.utils.LogUtil;

import java.lang.ref.WeakReference;

public class AudienceNetworkInitializeHelper implements AudienceNetworkAds.InitListener {
    private static WeakReference<Activity> unityActivity;
    public static void initialize(final Context context, Activity unityActivity) {
        // A weak reference lets the static field hold the activity without keeping it alive; it is
        // overwritten on every call, even when the SDK is already initialized.
        AudienceNetworkInitializeHelper.unityActivity = new WeakReference<>(unityActivity);

        if (!AudienceNetworkAds.isInitialized(context)) {
            if (BuildTypeUtil.isDebug()) {
                AdSettings.turnOnSDKDebugger(context);
                AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID");
            }
            AudienceNetworkAds.buildInitSettings(context).withInitListener(new AudienceNetworkInitializeHelper()).initialize();
        }
    }

    @Override
    public void onInitialized(AudienceNetworkAds.InitResult result) {
        LogUtil.d("FBAudienceNetwork", result.getMessage());
    }
}
