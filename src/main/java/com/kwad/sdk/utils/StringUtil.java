package com.kwad.sdk.utils;

public final class StringUtil {
    // Null-safe: two nulls are equal.
    public static boolean isEquals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
