/*
 * Holds the process-wide ad configuration in a singleton that is created the first time instance()
 * is called. loadConfig parses JSON into the config and reads the assets file data1.json when no
 * string is given. If parsing fails, the error is printed and the previous config stays in place.
 * getAdConfig never returns null: it returns a fresh empty config when the field is null.
 */
package com.jaltalor.cointown.util;

import android.content.Context;

import com.zallevia.goldentime.common.bean.AdConfigBean;

public class ConfigLoader {
    private static final String TAG = "Config";

    //广告配置
    private volatile AdConfigBean.AdConfig mAdConfig;


    private static class SingleInstanceHolder {
        static ConfigLoader INSTANCE = new ConfigLoader();
    }

    private ConfigLoader() {
        mAdConfig = new AdConfigBean.AdConfig();
    }

    public static ConfigLoader instance() {
        return SingleInstanceHolder.INSTANCE;
    }


    public void loadConfig(Context context, String jsonStr) {
        String json = jsonStr;
        if(json == null)
        {
            json = ResourceUtils.readAssets2String("data1.json");
        }

        try {
            mAdConfig = GsonUtils.fromJson(json, AdConfigBean.AdConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AdConfigBean.AdConfig getAdConfig() {
        return mAdConfig == null ? new AdConfigBean.AdConfig() : mAdConfig;
    }

    public void setAdConfig(AdConfigBean.AdConfig config) {
        // The field is volatile, so a config set here on one thread is seen by readers on other
        // threads.
        mAdConfig = config;
    }

    public void startUpdateTask(Context context) {
    }

}
