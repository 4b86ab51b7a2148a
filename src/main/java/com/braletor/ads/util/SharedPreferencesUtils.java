package com.braletor.ads.util;

import android.content.Context;

/**
 * The ads' records, kept in the "bradedex_ads" preferences.
 */
public class SharedPreferencesUtils {

    private static final String NAME = "bradedex_ads";

    public static void putSpString(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getSpString(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
    }
}
