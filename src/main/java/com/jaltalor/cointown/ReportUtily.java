/*
 * Forwards app events to the InnoCommon analytics client, with helpers that build the string maps
 * for ad events. Ad events carry platform, ad id and ad type. sendThirdPartyEvent instead sends a
 * bare event name to AppsFlyer and Firebase, and sendCustomEvent also tags Bugly crash data with
 * the event name.
 */
package com.jaltalor.cointown;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.inno.innocommon.pb.InnoCommon;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.WeakHashMap;

public class ReportUtily {
    public static void setUserId(String userId) {
        InnoCommon.setUserId(userId);
    }

    public static void setRegister(String userId) {
        InnoCommon.register(userId);
    }

    /**
     * Always logs event ga_ad in category AdModule; the caller's module appears only as the attr
     * value.
     */
    public static void sendAdEvent(String id, String module, String platform, String adId, String adType) {
        WeakHashMap<String, String> params = new WeakHashMap<>();
        params.put("platform", platform);
        params.put("adid", adId);
        params.put("id", id);
        params.put("attr", module);
        params.put("type", "ad");
        params.put("ad_type", adType);
        InnoCommon.customEvent("AdModule", "ga_ad", params);
    }

    /**
     * Unlike the overload above, the module names the event itself, and way records the flag: true
     * gives "1", false gives "2".
     */
    public static void sendAdEvent(String id, String module, String platform, String adId, boolean one, String adType) {
        WeakHashMap<String, String> params = new WeakHashMap<>();
        params.put("platform", platform);
        params.put("adid", adId);
        params.put("id", id);
        params.put("attr", module);
        params.put("type", "ad");
        params.put("way", one ? "1" : "2");
        params.put("ad_type", adType);
        InnoCommon.customEvent("AdModule", module, params);
    }

    public static void sendThirdPartyEvent(Context context, String event) {
        AppsFlyerLib.getInstance().trackEvent(context, event, null);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.logEvent(event, null);
    }

    /**
     * Parameter order differs from sendAdEvent: module is the event category and id the event
     * name; the error code is sent as a decimal string, e.g. 3 becomes "3".
     */
    public static void sendAdEventError(String module, String id, String platform, String adId, int error_code, String error_msg, String adType) {
        WeakHashMap<String, String> params = new WeakHashMap<>();
        params.put("platform", platform);
        params.put("adid", adId);
        params.put("error_code", String.valueOf(error_code));
        params.put("error", error_msg);
        params.put("ad_type", adType);
        InnoCommon.customEvent(module, id, params);
    }

    /**
     * Sent with an empty category; storing the name under the Bugly key customEvent lets crash
     * data show the latest custom event.
     */
    public static void sendCustomEvent(Context context, String eventName, WeakHashMap<String, String> params) {
        InnoCommon.customEvent("", eventName, params);
        CrashReport.putUserData(context, "customEvent", eventName);
    }
}
