/*
 * Turns a JSON init string into a settings object whose fields can't be changed after parsing.
 * Empty or unparsable input gives the shared DEFAULT instance, and only the login mode and the
 * dynamic-load flag have getters.
 */
package com.tencent.ysdk.shell;

import android.text.TextUtils;

import org.json.JSONObject;

public class CGInitInfo {

    private String guid;
    private boolean dynamicLoadOkhttp;
    private int loginMode;
    private YybIdentityInfo yybIdentityInfo; // 应用宝身份信息

    /**
     * Shared fallback made by the private constructor: empty guid, flag off, login mode 6 and the
     * EMPTY identity info.
     */
    public static final CGInitInfo DEFAULT = new CGInitInfo();

    public static CGInitInfo parse(String data) {
        if (TextUtils.isEmpty(data)) return DEFAULT;

        Logger2.info("YSDK_CG_LOGIN", "createInitInfo data= " + data);
        CGInitInfo initInfo = new CGInitInfo();
        try {
            JSONObject object = new JSONObject(data);
            initInfo.guid = object.optString("guid");
            // A missing key reads as 0, so the flag is off unless a nonzero int is present; 2 also
            // counts as true.
            initInfo.dynamicLoadOkhttp = object.optInt("isDynamicLoadOkhttp") != 0;
            initInfo.loginMode = object.optInt("loginMode");
            initInfo.yybIdentityInfo = YybIdentityInfo.parseFromJson(object);
            return initInfo;
        } catch (Exception e) {
            // Any exception, including one thrown by parseFromJson, discards the partly filled
            // object and returns DEFAULT.
            Logger2.error("YSDK_CG_LOGIN", "createInitInfo fail." + e.getMessage());
            return DEFAULT;
        }
    }

    private CGInitInfo() {
        guid = "";
        dynamicLoadOkhttp = false;
        loginMode = 6;
        yybIdentityInfo = YybIdentityInfo.EMPTY;
    }

    public int getLoginMode() {
        return loginMode;
    }

    public boolean isDynamicLoadOkhttp() {
        return dynamicLoadOkhttp;
    }

    @Override public String toString() {
        return "CGInitInfo{" +
                "guid='" + guid + '\'' +
                ", dynamicLoadOkhttp=" + dynamicLoadOkhttp +
                ", loginMode=" + loginMode +
                ", yybIdentityInfo=" + yybIdentityInfo +
                '}';
    }
}
