/*
 * Pulls SDK configuration through a hot-update request. checkHotUpdate goes on only for a timer
 * result of 0 or 1 and only when YSDK_HOT_UPDATE_SWITCH is on (default true). It then starts
 * Statistics and submits a HotUpdateRequest whose HotUpdateCallback reports the raw response. When
 * retCode is 0 and a config object is present, the callback passes it to ConfigResolver. The
 * manager is a lazily created singleton.
 */
package com.tencent.ysdk.shell;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 拉取配置文件
 */
public class ConfigSettingsManager {

    private static volatile ConfigSettingsManager mInstance;

    private ConfigSettingsManager() {
    }

    public static ConfigSettingsManager getInstance() {
        // Double-checked creation: the volatile field lets later callers skip the lock once the
        // instance exists.
        if (mInstance == null) {
            synchronized (BuglyApi.class) {
                if (mInstance == null) {
                    mInstance = new ConfigSettingsManager();
                }
            }
        }
        return mInstance;
    }

    private static class HotUpdateCallback implements ResponseCallback{

        public void onHotUpdateResult(PullConfigResponse response) {
            Map<String,String> properties = new HashMap<>();
            // A missing response is reported as an empty string, so the report always carries the
            // "response" key.
            properties.put("response",response.getResponse()!=null?response.getResponse().toString():"");
            Statistics.report(properties);

            if (response.retCode == 0) {
                JSONObject data = response.getSdkConf();
                if (data != null) {
                    new ConfigResolver().resolveConfig(data);
                }
            }

        }

        @Override
        public void onResponse(Object into) {
            // The cast expects the request to deliver a PullConfigResponse; any other type throws
            // ClassCastException here.
            PullConfigResponse response = (PullConfigResponse)into;
            onHotUpdateResult(response);
        }
    }
    public void checkHotUpdate(int timerResp) {
        if (timerResp != 0 && timerResp != 1) {
            return;
        }

        boolean hotUpdateSwitch = ConfigReader.getBoolean("YSDK_HOT_UPDATE_SWITCH",true);

        if (!hotUpdateSwitch) {
            Logger2.info("YSDK ConfigSettingsManager", "YSDK_HOT_UPDATE_SWITCH = false");
            return;
        } else {
            Logger2.info("YSDK ConfigSettingsManager", "YSDK_HOT_UPDATE_SWITCH = true");
        }

        ResponseCallback rspCallback = new HotUpdateCallback();
        HotUpdateRequest request = new HotUpdateRequest(rspCallback);
        Statistics.start();
        RequestManager.getInstance().submit(request);
    }

}
