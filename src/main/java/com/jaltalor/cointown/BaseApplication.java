/*
 * Stores this application in GlobalApp at startup and, only in the main process, registers a
 * MyReceive instance to receive push callbacks.
 */
package com.jaltalor.cointown;

import android.app.Application;

import com.innotech.itfcmlib.ITPushClient;
import com.innotech.itfcmlib.utils.Utils;
import com.zallevia.goldentime.common.GlobalApp;

public class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        GlobalApp.set(this);
        // 在主进程注册PushReceiver子类
        if (Utils.isMainProcess(this)) {
            ITPushClient.registerPushReciver(new MyReceive());
        }
    }
}
