/*
 * Holds four identity strings read from JSON, each defaulting to "" so the getters never return
 * null. parseFromCGInfo reads them from a JSON string nested under "yyb_extra", while
 * parseFromJson reads them straight from the given object. Both return the shared EMPTY instance
 * for null input.
 */
package com.tencent.ysdk.shell;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class YybIdentityInfo {

    /**
     * Shared instance whose four fields are all "".
     */
    public final static YybIdentityInfo EMPTY = new YybIdentityInfo();
    private String yybGuid = "";
    private String yybSourceGuid = "";
    private String openId = "";
    private String yybInfoJson = "";

    /**
     * Example: {"yyb_extra":"{\"openId\":\"x\"}"} gives openId "x" and "" for the other three
     * fields. A missing or empty yyb_extra returns EMPTY. A malformed one is logged and returns a
     * new instance whose fields are all "", which is a different object from EMPTY.
     */
    public static YybIdentityInfo parseFromCGInfo(JSONObject jsonObject) {
        if (jsonObject == null) {
            return YybIdentityInfo.EMPTY;
        }
        Logger2.debug("YSDK_CG_LOGIN", "parseFromCGInfo= " + jsonObject.toString());
        String yybExtraStr = jsonObject.optString("yyb_extra");
        if (TextUtils.isEmpty(yybExtraStr)) {
            Logger2.debug("YSDK_CG_LOGIN", "parseFromCGInfo yybExtraStr == null");
            return YybIdentityInfo.EMPTY;
        }
        YybIdentityInfo identityInfo = new YybIdentityInfo();
        try {
            JSONObject yybInfo = new JSONObject(yybExtraStr);
            identityInfo.yybGuid = yybInfo.optString("yybGuid", "");
            identityInfo.yybSourceGuid = yybInfo.optString("yybSourceGuid", "");
            identityInfo.openId = yybInfo.optString("openId", "");
            identityInfo.yybInfoJson = yybInfo.optString("yybInfoJson", "");
        } catch (JSONException e) {
            Logger2.error("YSDK_CG_LOGIN", "parseFromCGInfo fail " + e.getMessage());
        }
        return identityInfo;
    }

    /**
     * Reads the same four keys from the top level; optString turns missing keys into "" and does
     * not throw, so no catch is needed.
     */
    public static YybIdentityInfo parseFromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return YybIdentityInfo.EMPTY;
        }
        Logger2.debug("YSDK_CG_LOGIN", "parse= " + jsonObject.toString());
        YybIdentityInfo identityInfo = new YybIdentityInfo();
        identityInfo.yybGuid = jsonObject.optString("yybGuid", "");
        identityInfo.yybSourceGuid = jsonObject.optString("yybSourceGuid", "");
        identityInfo.openId = jsonObject.optString("openId", "");
        identityInfo.yybInfoJson = jsonObject.optString("yybInfoJson", "");
        return identityInfo;
    }

    public String getYybInfoJson() {
        return yybInfoJson;
    }

    public String getOpenId() {
        return openId;
    }

    public String getYybSourceGuid() {
        return yybSourceGuid;
    }

    /**
     * The yybGuid value is printed under the label "guid".
     */
    @Override
    public String toString() {
        return "YybIdentityInfo{" +
                "guid='" + yybGuid + '\'' +
                ", yybSourceGuid='" + yybSourceGuid + '\'' +
                ", yybOpenId='" + openId + '\'' +
                ", yybInfoJson='" + yybInfoJson + '\'' +
                '}';
    }
}
