package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.common.ePlatform;

/**
 * Fetches the signed-in user's messages (GET <server>/msg/get_msgbox). identity lists, joined by
 * "_", the ids of the messages whose show count is used up. The answer, or the failure, goes to
 * the callback as MsgBoxData.
 */
public class MsgBoxRequest extends HttpRequest {

    /**
     * When the messages are fetched.
     */
    public enum RequestType {
        login
    }

    private final RequestType type;
    private final ePlatform platform;
    private final String openId;
    private final String accessToken;
    private final String identity;
    private final ResponseCallback<MsgBoxData> callback;

    public MsgBoxRequest(RequestType type, ePlatform platform, String openId, String accessToken,
            String identity, ResponseCallback<MsgBoxData> callback) {
        super("/msg/get_msgbox");
        this.type = type;
        this.platform = platform;
        this.openId = openId;
        this.accessToken = accessToken;
        this.identity = identity;
        this.callback = callback;
    }

    @Override
    protected String buildUrl() {
        return getBaseUrl() + buildQuery(platform, openId)
                + "&type=" + type.name()
                + "&access_token=" + UrlEncoder.encode(accessToken)
                + "&identity=" + UrlEncoder.encode(identity);
    }

    @Override
    protected void onSuccess(int code, SafeJsonObject response) {
        MsgBoxData data = new MsgBoxData();
        data.handleResponse(code, response);
        deliver(data);
    }

    @Override
    protected void onFailure(int code, String message) {
        MsgBoxData data = new MsgBoxData();
        data.handleFailure(code, message);
        deliver(data);
    }

    private void deliver(MsgBoxData data) {
        if (callback != null) {
            callback.onResponse(data);
        }
    }
}
