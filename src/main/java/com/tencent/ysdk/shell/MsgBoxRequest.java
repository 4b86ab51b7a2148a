package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.common.ePlatform;

/**
 * Fetches the signed-in user's messages (GET <server>/msg/get_msgbox). identity lists, joined by
 * "_", the ids of the messages whose show count is used up. The answer, or the failure, goes to
 * the callback as MsgBoxData.
 */
public class MsgBoxRequest extends UserRequest {

    /**
     * When the messages are fetched.
     */
    public enum RequestType {
        login
    }

    public MsgBoxRequest(RequestType type, ePlatform platform, String openId, String accessToken,
            String identity, ResponseCallback<MsgBoxData> callback) {
        super("/msg/get_msgbox", platform, openId, new MsgBoxData(), callback);
        addParam("type", type.name());
        addParam("access_token", accessToken);
        addParam("identity", identity);
    }
}
