package com.tencent.ysdk.shell;

import android.content.SharedPreferences;

/**
 * Reads and writes on a given preferences file.
 */
public class PrefsUtil {
    public static String getString(SharedPreferences prefs, String key, String defaultValue) {
        return prefs == null ? defaultValue : prefs.getString(key, defaultValue);
    }

    public static void putString(SharedPreferences prefs, String key, String value) {
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        }
    }

    public static void putBoolean(SharedPreferences prefs, String key, boolean value) {
        if (prefs != null) {
            prefs.edit().putBoolean(key, value).apply();
        }
    }
}
