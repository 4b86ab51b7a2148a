package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.common.ePlatform;

/**
 * Checks an SMS code (POST <server>/phone/sms/verify with the sequence of the SMS sent and the
 * code entered); the answer, or the failure, goes to the callback as a VerifyResponse.
 */
public class VerifySmsCodeRequest extends UserRequest {
    public VerifySmsCodeRequest(String smsSeq, String verifyCode, ResponseCallback<VerifyResponse> callback) {
        super("/phone/sms/verify", ePlatform.Phone, "", new VerifyResponse(), callback);
        postBody = StringUtils.toBytes("smsSeq=" + UrlEncoder.encode(smsSeq)
                + "&verifyCode=" + UrlEncoder.encode(verifyCode));
    }
}
