/*
 * Parses the visitor login settings from a JSON object into public fields; -1 in the switch and
 * state fields and null elsewhere mean the value was not supplied.
 */
package com.tencent.ysdk.shell;

import android.text.TextUtils;

import com.tencent.ysdk.libware.file.Logger;

import org.json.JSONObject;

/**
 * 游客登录模型
 */
public class VisitorLoginModel {
    /**
     * 游客登录开关
     */
    public int visitorSwitch = -1;

    public String visitorLoginUrl;

    /**
     * 当前游客账号登录状态
     */
    public int visitorLoginState = -1;

    public String visitorLoginConfirmUrl;
    public JudgeLoginData judgeLoginData;

    public VisitorLoginModel(JSONObject jsonObj) {
        // Null input leaves all fields at their defaults.
        if (jsonObj == null) {
            return;
        }
        try {
            // 其余字段只在包含开关字段时解析
            if (jsonObj.has("visitorSwitch")) {
                visitorSwitch = jsonObj.optInt("visitorSwitch");
                if (jsonObj.has("visitorLoginUrl")) {
                    visitorLoginUrl = jsonObj.optString("visitorLoginUrl");
                }
                if (jsonObj.has("visitorLoginState")) {
                    visitorLoginState = jsonObj.optInt("visitorLoginState");
                }

                if (jsonObj.has("visitorLoginConfirmUrl")) {
                    visitorLoginConfirmUrl = jsonObj.optString("visitorLoginConfirmUrl");
                }
                if (jsonObj.has("judgeLoginData")) {
                    // judgeLoginData is read as a string and then parsed as its own JSON object;
                    // an empty string leaves the field null.
                    String judgeLoginDataStr = jsonObj.optString("judgeLoginData");
                    if (!TextUtils.isEmpty(judgeLoginDataStr)) {
                        JSONObject data = new JSONObject(judgeLoginDataStr);
                        judgeLoginData = new JudgeLoginData(data);
                    }
                }
            }
        } catch (Throwable e) {
            // Any failure, such as malformed nested JSON, is only logged, and fields set before it
            // keep their values.
            Logger.e("VisitorLoginModel parse json error");
        }
    }


}
