package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.common.ePlatform;

/**
 * Asks the server for the signed-in user's floating icon and menu (GET <server>/icon/config);
 * the answer, or the failure, goes to the callback as an IconConfigResponse.
 */
public class IconRequest extends UserRequest {
    public IconRequest(ePlatform platform, String openId, String accessToken, String msgUrl,
            ResponseCallback callback) {
        super("/icon/config", platform, openId, new IconConfigResponse(), callback);
        addParam("access_token", accessToken);
        addParam("msg_url", msgUrl);
    }
}
