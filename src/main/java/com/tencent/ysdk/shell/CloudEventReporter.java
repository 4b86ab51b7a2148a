package com.tencent.ysdk.shell;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports a step of a cloud-game session, with the cloud user's token, through ReportUtil.
 */
public class CloudEventReporter {
    public static void report(String event, String cloudToken) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cloudToken", cloudToken == null ? "" : cloudToken);
        ReportUtil.reportSimpleEvent(event, 0, "cloud game event", params);
    }
}
