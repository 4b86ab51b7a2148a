/*
 * Holds the fields of a scan-login response: appid, openappid, scope, noncestr, timestamp and
 * signature. onResponse first lets the base class parse the common fields. It fills these fields
 * when ret is 0, or when flag is 1200, which it logs as a real-name registration warning; for
 * other results it only logs the body. parseResponse uses getString, so the first missing key
 * stops parsing: earlier fields stay set and later ones stay null.
 */
package com.tencent.ysdk.shell;

import org.json.JSONException;
import org.json.JSONObject;

public class WxScanLoginResponse extends BaseResponse {

    public String appId;
    public String openAppId;
    public String scope;
    public String nonceStr;
    public String timestamp;
    public String signature;

    private void parseResponse(JSONObject bodyObject) {
        Logger.debug("YSDK_USER_WX", "parseWXScanLoginResponse");
        try {
            appId = bodyObject.getString("appid");
            openAppId = bodyObject.getString("openappid");
            scope = bodyObject.getString("scope");
            nonceStr = bodyObject.getString("noncestr");
            timestamp = bodyObject.getString("timestamp");
            signature = bodyObject.getString("signature");
        } catch (JSONException e) {
            Logger.error("YSDK_USER_WX", "JSONException : " + bodyObject.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(SafeJsonObject bodyObject) {
        super.parseCommonFields(bodyObject);
        if (ret == 0) {
            parseResponse(bodyObject);
        } else if (1200 == flag) {
            parseResponse(bodyObject);
            Logger.warn("YSDK_USER_WX", "User_NotRegisterRealName");
        } else {
            Logger.warn("YSDK_USER_WX", bodyObject.toString());
        }
    }

    @Override
    public String toString() {
        return "WXUserScanForloginResponse{" +
                "appid='" + appId + '\'' +
                ", openappid='" + openAppId + '\'' +
                ", scope='" + scope + '\'' +
                ", noncestr='" + nonceStr + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", signature='" + signature + '\'' +
                '}';
    }
}
