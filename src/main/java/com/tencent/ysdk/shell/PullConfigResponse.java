/*
 * Response wrapper that keeps the raw JSON and extracts data.sdk_conf only when the base parse
 * reports ret 0.
 */
package com.tencent.ysdk.shell;

import org.json.JSONObject;

public class PullConfigResponse extends BaseResponse {

    private SafeJsonObject response;

    private JSONObject sdkConf;

    private void parseSdkConf(SafeJsonObject response) {
        // A missing data or sdk_conf leaves sdkConf null, so getSdkConf also returns null after a
        // failed response.
        if (null != response && response.has("data")) {
            JSONObject data = response.optJSONObject("data");
            if (null != data && data.has("sdk_conf")) {
                sdkConf = data.optJSONObject("sdk_conf");
            }
        }
    }

    @Override
    public void onResponse(SafeJsonObject response) {
        this.response = response;
        // parseBase must run first because ret is read right after it.
        super.parseBase(response);
        if (this.ret == 0) {
            parseSdkConf(response);
        } else {
            Logger2.warn("YSDK_RSP", "PullNewConfigResponse failed: " + response.toString());
        }
    }

    public SafeJsonObject getResponse() {
        return response;
    }

    public JSONObject getSdkConf() {
        return sdkConf;
    }
}
