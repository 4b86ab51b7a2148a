package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.common.ePlatform;

/**
 * Asks the server for the signed-in user's floating icon and menu (GET <server>/icon/config);
 * the answer, or the failure, goes to the callback as an IconConfigResponse.
 */
public class IconRequest extends HttpRequest {
    private final ePlatform platform;
    private final String openId;
    private final String accessToken;
    private final String msgUrl;
    private final ResponseCallback callback;

    public IconRequest(ePlatform platform, String openId, String accessToken, String msgUrl,
            ResponseCallback callback) {
        super("/icon/config");
        this.platform = platform;
        this.openId = openId;
        this.accessToken = accessToken;
        this.msgUrl = msgUrl;
        this.callback = callback;
    }

    @Override
    protected String buildUrl() {
        return getBaseUrl() + buildQuery(platform, openId)
                + "&access_token=" + UrlEncoder.encode(accessToken)
                + "&msg_url=" + UrlEncoder.encode(msgUrl);
    }

    @Override
    protected void onSuccess(int code, SafeJsonObject response) {
        IconConfigResponse result = new IconConfigResponse();
        result.handleResponse(code, response);
        deliver(result);
    }

    @Override
    protected void onFailure(int code, String message) {
        IconConfigResponse result = new IconConfigResponse();
        result.handleFailure(code, message);
        deliver(result);
    }

    private void deliver(IconConfigResponse result) {
        if (callback != null) {
            callback.onResponse(result);
        }
    }
}
