package com.bradedex.demand.agreement.util;

import android.util.Log;

/**
 * The agreement's log: errors always, info only in debug builds (PrivacyAgreementBuild).
 */
public class Logger {

    private static boolean sDebug;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (sDebug) {
            Log.i(tag, msg);
        }
    }
}
