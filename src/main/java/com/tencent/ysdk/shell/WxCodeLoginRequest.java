package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.YSDKCore;

/**
 * Trades the auth code that WeChat handed back for the user's login (tokens, pf, channel); the
 * answer is a WxFirstLoginResponse.
 */
public class WxCodeLoginRequest extends UserRequest {
    public WxCodeLoginRequest(String openId, String code, int loginType, ResponseCallback callback) {
        super("/auth/wx_code_login", ePlatform.WX, openId, new WxFirstLoginResponse(), callback);
        addParam("wx_appid", YSDKCore.getInstance().getWxAppId());
        addParam("code", code);
        addParam("login_type", String.valueOf(loginType));
    }
}
