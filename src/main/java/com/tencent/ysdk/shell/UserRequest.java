package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.common.ePlatform;

/**
 * A request to the SDK's server: path?params plus the common parameters (a POST when postBody is
 * set). Its answer is parsed by the given response, which goes to the callback whether the request
 * succeeded or not (a failure carries the HTTP status as ret and flag).
 */
public class UserRequest extends HttpRequest {
    private final ePlatform platform;
    private final String openId;
    private final BaseResponse response;
    private final ResponseCallback responseCallback;
    private final StringBuilder params = new StringBuilder();

    public UserRequest(String path, ePlatform platform, String openId, BaseResponse response,
            ResponseCallback responseCallback) {
        super(path);
        this.platform = platform;
        this.openId = openId;
        this.response = response;
        this.responseCallback = responseCallback;
    }

    public UserRequest addParam(String key, String value) {
        params.append('&').append(key).append('=').append(UrlEncoder.encode(value));
        return this;
    }

    @Override
    protected String buildUrl() {
        return getBaseUrl() + "?" + (params.toString() + getUrlCommonParams(platform, openId)).substring(1);
    }

    @Override
    protected void onSuccess(int code, SafeJsonObject json) {
        response.handleResponse(code, json);
        notifyResponse();
    }

    @Override
    protected void onFailure(int code, String message) {
        response.handleFailure(code, message);
        notifyResponse();
    }

    private void notifyResponse() {
        if (responseCallback != null) {
            responseCallback.onResponse(response);
        }
    }
}
