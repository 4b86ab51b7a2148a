package com.braletor.lib_billing.common.util;

import android.content.Context;

/**
 * The billing library's flags, kept in the "UserCenterShare" preferences beside its pending
 * payments.
 */
public class SPUtils {

    private static final String NAME = "UserCenterShare";

    public static boolean getSpBoolean(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static void putSpBoolean(Context context, String key, boolean value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
