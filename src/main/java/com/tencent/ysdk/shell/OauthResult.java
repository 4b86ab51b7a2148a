package com.tencent.ysdk.shell;

/**
 * The answer to a one-tap authorisation: {"ret": 0, "atk": access token, "openid", "paytoken"}.
 */
public class OauthResult extends BaseResponse {
    private String accessToken = "";
    private String openId = "";
    private String payToken = "";

    @Override
    public void onResponse(SafeJsonObject response) {
        parseBase(response);
        if (ret == 0) {
            accessToken = response.optString("atk");
            openId = response.optString("openid");
            payToken = response.optString("paytoken");
        }
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public String getPayToken() {
        return payToken;
    }
}
