/*
 * Fetches the Play install referrer and forwards it to analytics and to the Unity game. getConnect
 * creates the InstallReferrerClient if needed and starts a connection with the shared listener. On
 * OK, the listener calls getMessage, which reads the referrer, appends the click and install-begin
 * timestamps as extra query parameters and schedules the upload 15 seconds later; then the
 * connection is ended and the client is dropped. On a service disconnect, the connection restarts
 * on the same client if that client still exists.
 */
package com.jaltalor.cointown.util;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.inno.innocommon.pb.InnoCommon;
import com.zallevia.goldentime.common.utils.LogUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayer;

import java.util.Map;
import java.util.WeakHashMap;

public class InstallReferrerConnector {
    private static final String TAG = "ReferConn";

    private InstallReferrerClient mReferrerClient;

    private static class SingleInstanceHolder {
        private static InstallReferrerConnector INSTANCE = new InstallReferrerConnector();
    }

    public static InstallReferrerConnector getInstance() {
        return SingleInstanceHolder.INSTANCE;
    }

    public void getConnect(Context context) {
        try {
            // After a successful read the client is null again, so a later call builds a fresh
            // one; after a failed setup the old client is reused.
            if (mReferrerClient == null) {
                mReferrerClient = InstallReferrerClient.newBuilder(context).build();
            }
            mReferrerClient.startConnection(installReferrerStateListener);
        } catch (Exception e) {
            // Errors go to the crash reporter as a caught exception instead of being thrown to the
            // caller.
            CrashReport.postCatchedException(new Throwable("InstallReferrerConnector startConnection exception:" + e.getMessage()));
        }
    }

    private void reConnect() {
        if (mReferrerClient != null) {
            mReferrerClient.startConnection(installReferrerStateListener);
        }
    }

    private InstallReferrerStateListener installReferrerStateListener = new InstallReferrerStateListener() {
        @Override
        public void onInstallReferrerSetupFinished(int responseCode) {
            switch (responseCode) {
                case InstallReferrerClient.InstallReferrerResponse.OK:
                    LogUtil.d(TAG, "get refer ok");
                    // getMessage needs a ready client, so it must run before endConnection and the
                    // nulling below.
                    getMessage();
                    if (mReferrerClient != null) {
                        mReferrerClient.endConnection();
                        mReferrerClient = null;
                    }
                    break;
                // Setup failures are only logged; no retry is made, and the client is kept for the
                // next getConnect.
                case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                    //API not available on the current Play Store app.
                    LogUtil.e("refer api not available on the current Play Store app");
                    break;
                case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                    //Connection could not be established
                    LogUtil.e("Connection could not be established");
                    break;
            }
        }

        @Override
        public void onInstallReferrerServiceDisconnected() {
            LogUtil.d(TAG, "refer service disconnected");
            //Restart the connection using the same ReferrerClient instance
            reConnect();

        }
    };


    private void getMessage() {
        try {
            if (mReferrerClient == null || !mReferrerClient.isReady()) {
                return;
            }
            ReferrerDetails response = mReferrerClient.getInstallReferrer();
            String strInstallRefer = response.getInstallReferrer();
            // For the referrer "utm_source=a", click time 100 and install start 120, the result is
            // "utm_source=a&referrerClickTimestampSeconds=100&installBeginTimestampSeconds=120".
            strInstallRefer = strInstallRefer + "&referrerClickTimestampSeconds=" + response.getReferrerClickTimestampSeconds();
            strInstallRefer = strInstallRefer + "&installBeginTimestampSeconds=" + response.getInstallBeginTimestampSeconds();

            uploadInstallReferrer(strInstallRefer);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    void uploadInstallReferrer(String str) {
        // upload after a 15 second delay
        if (!TextUtils.isEmpty(str)) {
            // The no-argument Handler uses the calling thread's Looper, so the delayed task runs
            // on the thread that called this method.
            new Handler().postDelayed(() -> {
                LogUtil.d(TAG, "upload referer data:" + str);

                Map<String, String> param = new WeakHashMap<>();
                param.put("ref", str);
                InnoCommon.customEvent("Homepage", "InstallReferrer", param);
                // The same string goes to the Unity object "Main Camera" as the argument of its
                // OnInviteCode method.
                UnityPlayer.UnitySendMessage("Main Camera", "OnInviteCode", str);
            }, 15000);
        }
    }
}
