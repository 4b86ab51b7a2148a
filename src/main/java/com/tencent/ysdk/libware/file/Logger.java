package com.tencent.ysdk.libware.file;

import android.util.Log;

/**
 * The SDK's log output. Messages go to logcat under the given tag ("YSDK" when none is given);
 * a Throwable message is printed with its stack trace. Level 0 (set through Logger2.init from
 * YSDK_LOG_LEVEL) keeps only warnings and errors.
 */
public class Logger {
    protected static final String DEFAULT_TAG = "YSDK";
    protected static int level = 1;

    protected static String text(Object msg) {
        return msg instanceof Throwable ? Log.getStackTraceString((Throwable) msg) : String.valueOf(msg);
    }

    protected static void print(int priority, String tag, Object msg) {
        if (level <= 0 && priority < Log.WARN) {
            return;
        }
        Log.println(priority, tag == null ? DEFAULT_TAG : tag, text(msg));
    }

    public static void d(String tag, Object msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void d(Object msg) {
        print(Log.DEBUG, DEFAULT_TAG, msg);
    }

    public static void i(String tag, Object msg) {
        print(Log.INFO, tag, msg);
    }

    public static void w(String tag, Object msg) {
        print(Log.WARN, tag, msg);
    }

    public static void e(String tag, Object msg) {
        print(Log.ERROR, tag, msg);
    }

    public static void e(Object msg) {
        print(Log.ERROR, DEFAULT_TAG, msg);
    }

    public static void debug(String tag, Object msg) {
        d(tag, msg);
    }

    public static void debug(Object msg) {
        d(msg);
    }

    public static void info(String tag, Object msg) {
        i(tag, msg);
    }

    public static void info(Object msg) {
        i(DEFAULT_TAG, msg);
    }

    public static void warn(String tag, Object msg) {
        w(tag, msg);
    }

    public static void warn(Object msg) {
        w(DEFAULT_TAG, msg);
    }

    public static void error(String tag, Object msg) {
        e(tag, msg);
    }

    public static void error(Object msg) {
        e(msg);
    }

    public static void log(String tag, Object msg) {
        d(tag, msg);
    }

    public static void log(Object msg) {
        d(msg);
    }
}
