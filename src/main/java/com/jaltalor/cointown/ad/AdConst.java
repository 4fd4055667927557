/*
 * Shared string keys and SDK identifiers for the ad layer. Some are placement names that are
 * looked up in the loaded ad config. Others are app ids, keys and a signature that AdManager.init
 * passes to each network's SDK. The class holds plain static fields and has no behaviour.
 */
package com.jaltalor.cointown.ad;

/**
 * The final String fields have literal initializers, so Java treats them as compile-time constants
 * and they can be used as switch case labels.
 */
public class AdConst {

    //ad총sdk용 구성들
    //=====================================================================
    public static final String LEVELUP_NATIVE = "levelup_native";
    /**
     * AdManager.init passes RESULT_NATIVE_NEW, RESULT_NATIVE and LEVELUP_NATIVE to setAutoRefresh.
     * Each one is passed only when its config section (resultpage_new, result_native or
     * levelup_result_native) exists and has refresh_enable set.
     */
    public static final String RESULT_NATIVE_NEW = "resultpage_new";
    public static final String SUPER_RESULT_NATIVE = "super_resultpage";
    public static final String RESULT_NATIVE = "result_native";


    /**
     * Unlike its neighbours this field is not final, so any code can reassign it. AdManager.init
     * reads it only when FairBid has not started yet, so a change after that call does not reach
     * the running SDK.
     */
    public static String FYBER_MEDIATION_APPID = "YOUR_FYBER_APP_ID";
    //====================================================================


    //광고 key들
    //===================================================================
    public static final String BuildMultipleMerge = "BuildMultipleMerge";
    /**
     * When one of these is used as a placement name, AdManager compares it with String.equals
     * against each placement's name in the config, so spelling and case must match exactly. A name
     * with no match is only logged, and the listener gets no callback.
     */
    public static final String AutoMergeResult = "AutoMergeResult";
    public static final String CloseUI = "CloseUI";
    public static final String BubbleResult = "BubbleResult";
    public static final String RandomGiftBox = "RandomGiftBox";
    public static final String LevelBox = "LevelBox";
    public static final String OfflineReward = "OfflineReward";
    public static final String GiftRain = "GiftRain";
    public static final String CashRainResult = "CashRainResult";
    public static final String GiftBoxCard = "GiftBoxCard";
    public static final String InviteExtraBonus = "InviteExtraBonus";
    public static final String SurpriseBonus = "SurpriseBonus";
    public static final String OfferWallBanner = "OfferWallBanner";
    public static final String NewLevelResultNative = "NewLevelResultNative";
    public static final String PushIntAd = "PushIntAd";
    public static final String SuperResultNative = "SuperResultNative";
    public static final String SlotResultNative = "SlotResultNative";
    public static final String ExitApp = "ExitApp";
    //===================================================================


    // InMobi
    public static final String INMOBI_ACCOUNT_ID = "YOUR_INMOBI_ACCOUNT_ID";

    // SPLASH
    //====================================================================
    public static final String SPLASH_INT = "splash_int";
    //====================================================================


    // Unity
    //====================================================================
    public static final String UNITY_GAMEID = "YOUR_UNITY_GAME_ID";
    //====================================================================


    //====================================================================
    public static final int MIN_NATIVE_AD_HEIGHT_DP = 150;
    public static final String GAME_INT = "game_int";
    public static final String EXIT_APP_INT = "exitapp_int";
    public static final String REWARD_INT = "reward_int";
    public static final String OFFER_WALL_BANNER = "offerwall_banner";
    public static final String PUSH_INT = "push_int";
    public static final String NATIVE = "native";
    public static final String BACK_INT = "back_int";
    public static final String BUBBLE_RESULT = "bubble_result";
    //====================================================================


    // Vungle
    //====================================================================
    public static final String VUNGLE_APP_ID = "YOUR_VUNGLE_APP_ID";
    //====================================================================

    public static final String CHARTBOOST_APPID = "YOUR_CHARTBOOST_APP_ID";
    /**
     * Passed together with CHARTBOOST_APPID to Chartboost.startWithAppId in the one-time body of
     * AdManager.init.
     */
    public static final String CHARTBOOST_SIGNATURE = "YOUR_CHARTBOOST_SIGNATURE";

    // IronSource
    //===================================================================
    public static final String IS_APPKEY = "YOUR_IRONSOURCE_APP_KEY";
    //===================================================================

    //TapJoy
    public static final String TAPJOY_SDKKEY = "YOUR_TAPJOY_SDK_KEY";

}
