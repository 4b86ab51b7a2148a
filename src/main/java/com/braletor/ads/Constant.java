package com.braletor.ads;

import com.braletor.ads.config.AdSdkConfig;

/**
 * The ad network's ids that the adapters use. They come from the ad settings (AdSdkConfig), the
 * same keys that the splash reads, and are set by AdStarUp.initApplicatcion.
 */
public class Constant {

    public static String CHANNEL_AD_APP_ID = "";
    public static String CHANNEL_AD_KEY_ID = "";
    public static String CHANNEL_AD_BANNER_ID = "";
    public static String CHANNEL_AD_INTER_ID = "";
    public static String CHANNEL_AD_REWARD_ID = "";

    static void load() {
        CHANNEL_AD_APP_ID = AdSdkConfig.get("platform_ad_app_id");
        CHANNEL_AD_KEY_ID = AdSdkConfig.get("platform_ad_key_id");
        CHANNEL_AD_BANNER_ID = AdSdkConfig.get("platform_ad_banner_id");
        CHANNEL_AD_INTER_ID = AdSdkConfig.get("platform_ad_inter_id");
        CHANNEL_AD_REWARD_ID = AdSdkConfig.get("platform_ad_reward_id");
    }
}
