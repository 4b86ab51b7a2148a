package com.braletor.utils;

import android.content.Context;

import com.braletor.engine_common.utils.SdkConfig;

import java.util.Properties;

/**
 * The ad settings, read once from assets/ad_sdk_config.properties. com.braletor.ads.config.AdSdkConfig
 * (the splash's static form) and com.braletor.ads.Constant (the adapters' ids) read them here.
 */
public class AdSdkConfig {

    private static final AdSdkConfig sInstance = new AdSdkConfig();
    private Properties keys;

    public static AdSdkConfig getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        if (keys == null) {
            keys = SdkConfig.load(context, "ad_sdk_config.properties");
        }
    }

    public String get(String key) {
        return keys == null ? null : keys.getProperty(key);
    }
}
