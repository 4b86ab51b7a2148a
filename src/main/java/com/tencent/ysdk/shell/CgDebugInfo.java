/*
 * Turns a JSON string of debug login info into a holder of guid, openid, deviceId and extraData.
 * Empty input or "none" returns one shared instance with every field empty. Otherwise it reads the
 * fields with optString, so a missing key gives "". Malformed JSON is logged, and the result is a
 * new instance with all fields still empty.
 */
package com.tencent.ysdk.shell;

import android.text.TextUtils;

import org.json.JSONObject;

public class CgDebugInfo {

    /**
     * Shared result for absent input; it is never changed after construction.
     */
    private final static CgDebugInfo EMPTY = new CgDebugInfo();

    private String guid = "";
    private String deviceId = "";
    private String extraData = "";
    private String openId = "";

    private CgDebugInfo() {
    }

    public static CgDebugInfo parse(String jsonString) {
        if (TextUtils.isEmpty(jsonString) || "none".equals(jsonString)) {
            return EMPTY;
        }
        CgDebugInfo info = new CgDebugInfo();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            info.guid = jsonObject.optString("guid");
            // The JSON key is lowercase "openid", while the other keys are camelCase.
            info.openId = jsonObject.optString("openid");
            info.deviceId = jsonObject.optString("deviceId");
            info.extraData = jsonObject.optString("extraData");
        } catch (Exception e) {
            Logger.error("YSDK_CG_LOGIN", "parseCGDebugInfo fail." + e.getMessage());
        }
        return info;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getExtraData() {
        return extraData;
    }

    public String getGuid() {
        return guid;
    }

    public String getOpenId() {
        return openId;
    }
}
