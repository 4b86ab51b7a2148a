package com.kwad.sdk.utils;

import android.text.TextUtils;

public final class ArgumentChecks {
    public static void checkNotEmpty(String str, String message) {
        if (TextUtils.isEmpty(str)) {
            throw new IllegalArgumentException(message);
        }
    }
}
