/*
 * Carries a masked phone number result parsed from JSON through two overrides of JsonOpenIdParser:
 * getJsonKey names the key "maskData", and parseDetail copies fields out of the JSONObject it is
 * given. code, status, message, msgId and timeCost come from the parent and appear here only in
 * toString.
 */
package com.tencent.ysdk.shell;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * 获取脱敏手机号响应
 */
public class MaskPhoneResponse extends JsonOpenIdParser {

    /**
     * 取号渠道
     */
    private int channel;

    private int channelCarrierType;

    /**
     * 脱敏手机号
     */
    private String maskMobile;

    /**
     * 归属运营商
     */
    private int carrierType;

    /**
     * What the one-tap authorisation of this number sends back with the token.
     */
    private String authData;


    @NonNull
    @Override
    protected String getJsonKey() {
        return "maskData";
    }

    @Override
    protected void parseDetail(JSONObject data) {
        // A null object leaves every field at its default; missing keys read as 0 for numbers and
        // as an empty string for text, so a carrierType of 0 can also mean absent.
        if(data!=null){
            channel = data.optInt("channel");
            channelCarrierType = data.optInt("channelCarrierType");
            maskMobile = data.optString("maskMobile");
            carrierType = data.optInt("carrierType");
            authData = data.optString("authData");
        }
    }


    public String getCarrierName() {
        // The name comes from DeviceInfoUtil, not from CarrierType.
        return DeviceInfoUtil.getCarrierType(carrierType);
    }

    public int getCarrierType() {
        return carrierType;
    }

    public String getMaskMobile() {
        return maskMobile;
    }

    public String getAuthData() {
        return authData;
    }

    @Override
    public String toString() {
        // authData is left out of this string.
        return "GetMaskPhoneResponse{" +
                "channel=" + channel+
                ", channelCarrierType=" + channelCarrierType +
                ", maskMobile='" + maskMobile + '\'' +
                ", carrierType=" + carrierType +
                ", code=" + code +
                ", status='" + status + '\'' +
                ", message='" + message + '\'' +
                ", msgID='" + msgId + '\'' +
                ", timeCost=" + timeCost +
                '}';
    }
}
