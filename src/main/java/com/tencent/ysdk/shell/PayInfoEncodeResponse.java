package com.tencent.ysdk.shell;

import org.json.JSONObject;

/**
 * The encoded sandbox pay request: {"ret": 0, "data": {"encodedPayInfo": "..."}}.
 */
public class PayInfoEncodeResponse extends BaseResponse {
    public String encodedPayInfo = "";

    @Override
    public void onResponse(SafeJsonObject response) {
        parseBase(response);
        JSONObject data = response.optJSONObject("data");
        if (ret == 0 && data != null) {
            encodedPayInfo = data.optString("encodedPayInfo", "");
        }
    }

    public boolean hasError() {
        return ret != 0;
    }

    @Override
    public String toString() {
        return super.toString() + ", encodedPayInfo=" + encodedPayInfo;
    }
}
