package com.tencent.ysdk.shell;

import android.os.Build;

import java.util.Locale;

/**
 * Tells the Tencent emulators apart by the names their builds carry.
 */
public class EmulatorUtil {

    public static boolean isSyzsEmulator() {
        return buildNames().contains("syzs");
    }

    public static boolean isYybEmulator() {
        return buildNames().contains("yyb");
    }

    private static String buildNames() {
        return (Build.MODEL + " " + Build.PRODUCT + " " + Build.MANUFACTURER).toLowerCase(Locale.ROOT);
    }
}
