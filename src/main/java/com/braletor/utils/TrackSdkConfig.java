package com.braletor.utils;

import android.content.Context;

import com.braletor.engine_common.utils.SdkConfig;

import org.json.JSONException;
import org.json.JSONObject;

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

    /** All the settings, as a JSON object of key and value. */
    public String getConfigKeys() {
        JSONObject json = new JSONObject();
        if (keys != null) {
            for (String key : keys.stringPropertyNames()) {
                try {
                    json.put(key, keys.getProperty(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return json.toString();
    }
}
