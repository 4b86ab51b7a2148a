package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.common.ePlatform;

/**
 * Checks an SMS code (POST <server>/phone/sms/verify with the sequence of the SMS sent and the
 * code entered); the answer, or the failure, goes to the callback as a VerifyResponse.
 */
public class VerifySmsCodeRequest extends HttpRequest {
    private final ResponseCallback<VerifyResponse> callback;

    public VerifySmsCodeRequest(String smsSeq, String verifyCode, ResponseCallback<VerifyResponse> callback) {
        super("/phone/sms/verify");
        this.callback = callback;
        postBody = StringUtils.toBytes("smsSeq=" + UrlEncoder.encode(smsSeq)
                + "&verifyCode=" + UrlEncoder.encode(verifyCode));
    }

    @Override
    protected String buildUrl() {
        return getBaseUrl() + buildQuery(ePlatform.Phone, "");
    }

    @Override
    protected void onSuccess(int code, SafeJsonObject response) {
        VerifyResponse result = new VerifyResponse();
        result.handleResponse(code, response);
        callback.onResponse(result);
    }

    @Override
    protected void onFailure(int code, String message) {
        VerifyResponse result = new VerifyResponse();
        result.handleFailure(code, message);
        callback.onResponse(result);
    }
}
