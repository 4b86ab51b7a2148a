package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.common.ePlatform;

/**
 * Authorises the number behind a carrier gateway token (POST <server>/phone/oauth with the token
 * and the auth data of its masked-number answer); the answer, or the failure, goes to the
 * callback as an OauthResult.
 */
public class OauthRequest extends HttpRequest {
    private final ResponseCallback<OauthResult> callback;

    public OauthRequest(String token, String authData, ResponseCallback<OauthResult> callback) {
        super("/phone/oauth");
        this.callback = callback;
        postBody = StringUtils.toBytes("token=" + UrlEncoder.encode(token)
                + "&authData=" + UrlEncoder.encode(authData));
    }

    @Override
    protected String buildUrl() {
        return getBaseUrl() + buildQuery(ePlatform.Phone, "");
    }

    @Override
    protected void onSuccess(int code, SafeJsonObject response) {
        OauthResult result = new OauthResult();
        result.handleResponse(code, response);
        callback.onResponse(result);
    }

    @Override
    protected void onFailure(int code, String message) {
        OauthResult result = new OauthResult();
        result.handleFailure(code, message);
        callback.onResponse(result);
    }
}
