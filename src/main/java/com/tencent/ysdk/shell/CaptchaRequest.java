package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.common.ePlatform;

/**
 * Checks the ticket and random string that the captcha page returned (POST <server>/phone/captcha);
 * the answer, or the failure, goes to the callback as a SmsCaptchaVerifyResponse.
 */
public class CaptchaRequest extends UserRequest {
    public CaptchaRequest(String ticket, String randStr, ResponseCallback<SmsCaptchaVerifyResponse> callback) {
        super("/phone/captcha", ePlatform.Phone, "", new SmsCaptchaVerifyResponse(), callback);
        postBody = StringUtils.toBytes("ticket=" + UrlEncoder.encode(ticket)
                + "&randstr=" + UrlEncoder.encode(randStr));
    }
}
