/*
 * Thin wrappers that log one message under a fixed tag at info, error or warn level. Null or empty
 * messages are dropped; the parameter is logged as the message, not the tag.
 */
package com.tencent.ysdk.shell;

import android.text.TextUtils;

public class CgLogger {

    public static void logInfo(String tag) {
        if (!TextUtils.isEmpty(tag)) Logger2.info("YSDK_CG", tag);
    }

    public static void logError(String tag) {
        if (!TextUtils.isEmpty(tag)) Logger2.error("YSDK_CG", tag);
    }

    public static void logWarn(String tag) {
        if (!TextUtils.isEmpty(tag)) Logger2.warn("YSDK_CG", tag);
    }
}
