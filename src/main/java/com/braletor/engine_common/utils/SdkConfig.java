package com.braletor.engine_common.utils;

import android.content.Context;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The engine's switches (open_privacy_agreement, open_ad, ...), read once from
 * assets/sdk_config.properties.
 */
public class SdkConfig {

    private static final SdkConfig sInstance = new SdkConfig();
    private Properties keys;

    public static SdkConfig getInstance() {
        return sInstance;
    }

    public static void init(Context context) {
        if (sInstance.keys == null) {
            sInstance.keys = load(context, "sdk_config.properties");
        }
    }

    public String getKey(String key) {
        return keys == null ? null : keys.getProperty(key);
    }

    /** Reads a properties file from the assets; a missing file gives no keys. */
    public static Properties load(Context context, String file) {
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open(file)) {
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (Exception e) {
            LogUtils.i("config " + file + " not read: " + e);
        }
        return properties;
    }
}
