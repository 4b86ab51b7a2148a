package com.bradedex.demand.agreement.util;

import android.content.Context;

/**
 * The agreement's flags, kept in the "PrivacyAgreement" preferences.
 */
public class SharedPreferencesUtils {

    private static final String NAME = "PrivacyAgreement";

    public static boolean getSpBoolean(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static void putSpBoolean(Context context, String key, boolean value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
