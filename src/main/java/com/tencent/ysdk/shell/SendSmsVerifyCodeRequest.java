package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.common.ePlatform;

/**
 * Has the server send an SMS code to a number (POST <server>/phone/sms with the number and the
 * token that the captcha gave); the answer, or the failure, goes to the callback as a
 * SendSmsVerifyCodeResponse.
 */
public class SendSmsVerifyCodeRequest extends HttpRequest {
    private final ResponseCallback<SendSmsVerifyCodeResponse> callback;

    public SendSmsVerifyCodeRequest(String phone, String smsToken,
            ResponseCallback<SendSmsVerifyCodeResponse> callback) {
        super("/phone/sms");
        this.callback = callback;
        postBody = StringUtils.toBytes("phone=" + UrlEncoder.encode(phone)
                + "&smsToken=" + UrlEncoder.encode(smsToken));
    }

    @Override
    protected String buildUrl() {
        return getBaseUrl() + buildQuery(ePlatform.Phone, "");
    }

    @Override
    protected void onSuccess(int code, SafeJsonObject response) {
        SendSmsVerifyCodeResponse result = new SendSmsVerifyCodeResponse();
        result.handleResponse(code, response);
        callback.onResponse(result);
    }

    @Override
    protected void onFailure(int code, String message) {
        SendSmsVerifyCodeResponse result = new SendSmsVerifyCodeResponse();
        result.handleFailure(code, message);
        callback.onResponse(result);
    }
}
