package com.bradedex.demand.agreement.config;

import android.content.Context;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The agreement's settings (permissions, permission_apply_url), read once from
 * assets/privacy_agreement_config.properties.
 */
public class PlatformConfig {

    private static Properties sKeys;

    public static void init(Context context) {
        if (sKeys != null) {
            return;
        }
        Properties keys = new Properties();
        try (InputStream in = context.getAssets().open("privacy_agreement_config.properties")) {
            keys.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
        sKeys = keys;
    }

    public static String get(String key) {
        return sKeys == null ? null : sKeys.getProperty(key);
    }
}
