package com.anythink.core.common.report;

import android.util.Log;

import org.json.JSONObject;

/**
 * Reports the SDK's own events (agent events) to its log.
 */
public final class AgentEventReporter {

    private static final String TAG = "AgentEventReporter";

    private AgentEventReporter() {
    }

    public static void reportNetworkError(String key, String code, String msg, String url,
                                          String unitId, String requestType, String adSourceId) {
        JSONObject event = new JSONObject();
        try {
            event.put("key", key);
            event.put("code", code);
            event.put("msg", msg);
            event.put("url", url);
            event.put("unit_id", unitId);
            event.put("request_type", requestType);
            event.put("adsource_id", adSourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i(TAG, "network error: " + event);
    }
}
