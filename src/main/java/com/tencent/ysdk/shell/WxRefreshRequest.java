package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.YSDKCore;

/**
 * Checks a stored WeChat login with the server (checkToken 1) or refreshes its access token
 * (checkToken 0); the answer is a WxFirstLoginResponse with the login's current tokens.
 */
public class WxRefreshRequest extends UserRequest {
    public WxRefreshRequest(int loginType, String openId, String accessToken, String refreshToken,
            String regChannel, int checkToken, ResponseCallback callback) {
        super("/auth/wx_check_token", ePlatform.WX, openId, new WxFirstLoginResponse(), callback);
        addParam("wx_appid", YSDKCore.getInstance().getWxAppId());
        addParam("access_token", accessToken);
        addParam("refresh_token", refreshToken);
        addParam("regChannel", regChannel);
        addParam("check_token", String.valueOf(checkToken));
        addParam("login_type", String.valueOf(loginType));
    }

    /**
     * Marks a guest (visitor) login, with the anti-addiction visitor switch that asked for it.
     */
    public void setVisitorSwitch(int visitorSwitch) {
        addParam("visitorSwitch", String.valueOf(visitorSwitch));
    }
}
