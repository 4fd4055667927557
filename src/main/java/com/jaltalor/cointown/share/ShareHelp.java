/*
 * Numeric codes 1 to 5 name the share targets Facebook, Twitter, WhatsApp, Messenger and the
 * system sheet, plus a log tag; the class has no behavior.
 */
package com.jaltalor.cointown.share;

public class ShareHelp {

    public final static int SHARE_FACEBOOK = 1;
    public final static int SHARE_TWITTER = 2;
    public final static int SHARE_WHATSAPP = 3;
    public final static int SHARE_MESSENGER = 4;
    public final static int SHARE_SYSTEM = 5;

    public static final String TAG = "ShareHelp";

}
