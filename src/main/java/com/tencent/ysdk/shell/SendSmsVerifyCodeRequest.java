package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.common.ePlatform;

/**
 * Has the server send an SMS code to a number (POST <server>/phone/sms with the number and the
 * token that the captcha gave); the answer, or the failure, goes to the callback as a
 * SendSmsVerifyCodeResponse.
 */
public class SendSmsVerifyCodeRequest extends UserRequest {
    public SendSmsVerifyCodeRequest(String phone, String smsToken,
            ResponseCallback<SendSmsVerifyCodeResponse> callback) {
        super("/phone/sms", ePlatform.Phone, "", new SendSmsVerifyCodeResponse(), callback);
        postBody = StringUtils.toBytes("phone=" + UrlEncoder.encode(phone)
                + "&smsToken=" + UrlEncoder.encode(smsToken));
    }
}
