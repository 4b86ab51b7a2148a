/*
 * Base for JSON results that carry an openid at the top level and a detail object under a key
 * chosen by each subclass; subclasses supply that key and the parsing of the detail.
 */
package com.tencent.ysdk.shell;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public abstract class JsonOpenIdParser extends BaseJsonResult {

    private String openId;

    @Override
    protected void parseJsonObject(JSONObject data) {
        if (null != data) {
            // optJSONObject gives null when the key is missing or is not an object, so parseDetail
            // must accept null.
            JSONObject detailObj = data.optJSONObject(getJsonKey());
            parseDetail(detailObj);
        }
    }

    @Override public void parseResponse(SafeJsonObject safeObj) {
        super.parseResponse(safeObj);
        openId = safeObj.optString("openid");
    }

    @NonNull protected abstract String getJsonKey();

    protected abstract void parseDetail(JSONObject detail);

    public String getOpenId() {
        return openId;
    }
}
