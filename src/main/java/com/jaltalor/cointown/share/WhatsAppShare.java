/*
 * Sends a text message to WhatsApp with an ACTION_SEND intent shown through a chooser, after
 * checking through UnityPlayerActivity that WhatsApp is installed; returns false when it is
 * missing.
 */
package com.jaltalor.cointown.share;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.jaltalor.cointown.UnityPlayerActivity;

public class WhatsAppShare {
    public static final String TAG = "WhatsAppShare";
    private final static String WHATSAPP_PACKAGE_NAME = "com.whatsapp";


    public boolean shareImg(Context context, String chooserTitle, String message) {

        boolean res = UnityPlayerActivity.isAppInstalled(WHATSAPP_PACKAGE_NAME);
        if (!res) {
            Log.e(TAG, "whatsapp 没有安装");
            return false;
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/*"); //只支持文本
        intent.putExtra(Intent.EXTRA_TEXT, message);

        // Pinning the package limits the intent to WhatsApp, so the chooser offers no other apps.
        intent.setPackage(WHATSAPP_PACKAGE_NAME);

        try {
            // Any exception from starting the activity is caught below and reported as false.
            context.startActivity(Intent.createChooser(intent, chooserTitle));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
