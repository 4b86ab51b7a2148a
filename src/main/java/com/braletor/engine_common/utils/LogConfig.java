package com.braletor.engine_common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Log switch: debug logs are written only when the app is debuggable.
 */
public class LogConfig {

    static boolean sDebug;

    public static void init(Context context) {
        sDebug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
