package com.tencent.ysdk.shell;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Sends a device-info report (YSDK_Device_Info) after a delay, on the temp thread.
 */
public class ReportScheduler {

    public static void schedule(Context context, long delayMs, final JSONObject data) {
        ThreadManager.getInstance().postToTempDelayed(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                Iterator<String> keys = data.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    params.put(key, data.optString(key));
                }
                ReportUtil.reportSimpleEvent("YSDK_Device_Info", 0, "device info", params);
            }
        }, (int) (delayMs / 1000)); // postToTempDelayed takes seconds
    }
}
