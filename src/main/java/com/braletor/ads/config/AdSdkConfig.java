package com.braletor.ads.config;

import android.content.Context;

/**
 * The ad settings in the static form that the ads library reads; the keys are those of
 * com.braletor.utils.AdSdkConfig (assets/ad_sdk_config.properties), read once for both.
 */
public class AdSdkConfig {

    public static void init(Context context) {
        com.braletor.utils.AdSdkConfig.getInstance().init(context);
    }

    public static String get(String key) {
        return com.braletor.utils.AdSdkConfig.getInstance().get(key);
    }
}
