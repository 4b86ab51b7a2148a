package com.tencent.ysdk.shell;

import android.content.Context;

/**
 * The shell's logger: libware's Logger plus the other names the shell calls it by. init sets the
 * level read from YSDK_LOG_LEVEL ("0" keeps only warnings and errors).
 */
public class Logger2 extends com.tencent.ysdk.libware.file.Logger {
    private static String appId = "";

    public static void init(Context context, String qqAppId, String logLevel) {
        appId = qqAppId;
        level = ValueUtils.parseIntOrDefault(logLevel, 1);
        debug(DEFAULT_TAG, "log init, appId " + appId + ", level " + level);
    }

    public static void debugWithTag(String tag, Object msg) {
        debug(tag, msg);
    }

    public static void infoWithTag(String tag, Object msg) {
        info(tag, msg);
    }

    public static void logDebug(String tag, Object msg) {
        debug(tag, msg);
    }

    public static void logInfo(String tag, Object msg) {
        info(tag, msg);
    }

    public static void logInfo(Object msg) {
        info(msg);
    }

    public static void logError(String tag, Object msg) {
        error(tag, msg);
    }

    public static void logError(Object msg) {
        error(msg);
    }

    public static void logMessage(Object msg) {
        debug(msg);
    }

    public static void logWithTag(String tag, Object msg) {
        debug(tag, msg);
    }

    public static void logException(String tag, Throwable e) {
        error(tag, e);
    }

    public static void printException(String tag, Throwable e) {
        error(tag, e);
    }
}
