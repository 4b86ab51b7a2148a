package com.tencent.ysdk.shell;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports of the configuration pull (timed from start() to report()) and of plugin downloads.
 */
public class Statistics {
    private static long startTime;

    public static void start() {
        startTime = System.currentTimeMillis();
    }

    public static void report(Map params) {
        Map data = params == null ? new HashMap() : new HashMap(params);
        data.put("costTime", String.valueOf(System.currentTimeMillis() - startTime));
        ReportUtil.reportApiEventWithDeviceInfo("YSDK_HOT_UPDATE", 0, "pullConfig", data);
    }

    public static void reportDownloadResult(boolean success, String msg, Map params) {
        ReportUtil.reportApiEventWithDeviceInfo("YSDK_PLUGIN_DOWNLOAD", success ? 0 : -1, msg, params);
    }
}
