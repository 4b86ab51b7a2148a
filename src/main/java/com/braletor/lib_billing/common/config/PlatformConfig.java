package com.braletor.lib_billing.common.config;

import com.braletor.utils.TrackSdkConfig;

/**
 * The billing library's settings (lib_billing_reflex_class_name, switch_account,
 * tencent_not_real_callback, default_drawable, ...): they stand with the app's channel settings in
 * assets/track_sdk_config.properties, which the Application loads.
 */
public class PlatformConfig {

    private static final PlatformConfig sInstance = new PlatformConfig();

    public static PlatformConfig getInstance() {
        return sInstance;
    }

    public String get(String key) {
        return TrackSdkConfig.getInstance().get(key);
    }

    public String getAppId() {
        return get("app_id");
    }

    public String getPlatformId() {
        return get("platform_id");
    }
}
