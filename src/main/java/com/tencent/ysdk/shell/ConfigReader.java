package com.tencent.ysdk.shell;

import android.content.Context;

import com.tencent.ysdk.shell.framework.YSDKCore;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The SDK configuration: assets/ysdkconf.ini, a Properties file (QQ_APP_ID, WX_APP_ID, OFFER_ID,
 * YSDK_URL, the module switches...). It is read by load(), or on the first lookup once the
 * application is known. Values are trimmed; a missing key or a value that doesn't parse gives
 * the caller's default.
 */
public class ConfigReader {
    private static final String CONFIG_FILE = "ysdkconf.ini";
    private static final String TEST_CONFIG_FILE = "ysdkconf_test.ini";
    private static Properties config = null;

    /**
     * Reads ysdkconf.ini again, replacing what was read before.
     */
    public static synchronized void load() {
        Properties props = new Properties();
        read(CONFIG_FILE, props);
        config = props;
    }

    /**
     * For the test environment: keys in ysdkconf_test.ini, where it exists, replace the values of
     * ysdkconf.ini.
     */
    public static synchronized void loadTestConfig() {
        if (config == null) {
            load();
        }
        read(TEST_CONFIG_FILE, config);
    }

    private static boolean read(String fileName, Properties props) {
        Context context = YSDKCore.getInstance().getAppContext();
        if (context == null) {
            Logger2.error("YSDK_CONFIG", "no context to read " + fileName);
            return false;
        }
        InputStream is = null;
        try {
            is = context.getAssets().open(fileName);
            props.load(is);
            return true;
        } catch (IOException e) {
            Logger2.debug("YSDK_CONFIG", fileName + " not read: " + e.getMessage());
            return false;
        } finally {
            StreamUtil.closeQuietly(is);
        }
    }

    private static synchronized String value(String key) {
        if (config == null) {
            if (YSDKCore.getInstance().getAppContext() == null) {
                return null;
            }
            load();
        }
        String value = config.getProperty(key);
        return value == null ? null : value.trim();
    }

    public static String getString(String key, String defaultValue) {
        String value = value(key);
        return (value == null || value.length() == 0) ? defaultValue : value;
    }

    public static String getConfig(String key, String defaultValue) {
        return getString(key, defaultValue);
    }

    public static String get(String key, String defaultValue) {
        return getString(key, defaultValue);
    }

    /**
     * "true"/"1" and "false"/"0", in any case; anything else gives defaultValue.
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        String value = value(key);
        if ("true".equalsIgnoreCase(value) || "1".equals(value)) {
            return true;
        }
        if ("false".equalsIgnoreCase(value) || "0".equals(value)) {
            return false;
        }
        return defaultValue;
    }

    public static boolean get(String key, boolean defaultValue) {
        return getBoolean(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return ValueUtils.parseIntOrDefault(value(key), defaultValue);
    }

    public static int get(String key, int defaultValue) {
        return getInt(key, defaultValue);
    }
}
