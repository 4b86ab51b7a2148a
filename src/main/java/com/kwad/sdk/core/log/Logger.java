package com.kwad.sdk.core.log;

import android.util.Log;

public final class Logger {
    private static final String TAG = "AdSDK";

    public static void w(String tag, String msg) {
        Log.w(TAG, tag + ": " + msg);
    }

    public static void printStackTraceOnly(Throwable th) {
        Log.w(TAG, Log.getStackTraceString(th));
    }
}
