package com.braletor.utils;

import android.content.Context;

import com.braletor.engine_common.utils.SdkConfig;

import java.util.Properties;

/**
 * The app's channel and start settings (platform_id, target_action, single, ...), read once from
 * assets/track_sdk_config.properties.
 */
public class TrackSdkConfig {

    private static final TrackSdkConfig sInstance = new TrackSdkConfig();
    private Properties keys;

    public static TrackSdkConfig getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        if (keys == null) {
            keys = SdkConfig.load(context, "track_sdk_config.properties");
        }
    }

    public String get(String key) {
        return keys == null ? null : keys.getProperty(key);
    }
}
