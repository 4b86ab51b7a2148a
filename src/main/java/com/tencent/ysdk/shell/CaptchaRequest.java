package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.common.ePlatform;

/**
 * Checks the ticket and random string that the captcha page returned (POST <server>/phone/captcha);
 * the answer, or the failure, goes to the callback as a SmsCaptchaVerifyResponse.
 */
public class CaptchaRequest extends HttpRequest {
    private final ResponseCallback<SmsCaptchaVerifyResponse> callback;

    public CaptchaRequest(String ticket, String randStr, ResponseCallback<SmsCaptchaVerifyResponse> callback) {
        super("/phone/captcha");
        this.callback = callback;
        postBody = StringUtils.toBytes("ticket=" + UrlEncoder.encode(ticket)
                + "&randstr=" + UrlEncoder.encode(randStr));
    }

    @Override
    protected String buildUrl() {
        return getBaseUrl() + buildQuery(ePlatform.Phone, "");
    }

    @Override
    protected void onSuccess(int code, SafeJsonObject response) {
        SmsCaptchaVerifyResponse result = new SmsCaptchaVerifyResponse();
        result.handleResponse(code, response);
        callback.onResponse(result);
    }

    @Override
    protected void onFailure(int code, String message) {
        SmsCaptchaVerifyResponse result = new SmsCaptchaVerifyResponse();
        result.handleFailure(code, message);
        callback.onResponse(result);
    }
}
