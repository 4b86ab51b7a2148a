package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.YSDKCore;

/**
 * Asks the server for the signed-in WeChat user's profile; the answer is a WxUserInfoRsp.
 */
public class WxQueryUserInfoRequest extends UserRequest {
    public WxQueryUserInfoRequest(String openId, String accessToken, ResponseCallback callback) {
        super("/relation/wx_user_info", ePlatform.WX, openId, new WxUserInfoRsp(openId), callback);
        addParam("wx_appid", YSDKCore.getInstance().getWxAppId());
        addParam("access_token", accessToken);
    }
}
