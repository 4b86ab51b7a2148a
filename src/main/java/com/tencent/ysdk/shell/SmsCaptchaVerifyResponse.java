/*
 * Holds the result of an SMS captcha check, reading four fields from the response only when the
 * base result code is zero.
 */
package com.tencent.ysdk.shell;

public class SmsCaptchaVerifyResponse extends BaseResponse {
    protected int captchaEvilLevel;
    protected String captchaErrMsg;
    protected int captchaResponse;
    protected String smsSeq;

    public int getCaptchaResponse() {
        return captchaResponse;
    }

    public String getSmsSeq() {
        return smsSeq;
    }

    @Override
    public void onResponse(SafeJsonObject jsonObject) {
        super.parseBase(jsonObject);
        // On a non-zero code the fields keep their defaults, zero and null. isCaptchaPassed then
        // returns false and getSmsSeq returns null.
        if (ret == 0) {
            captchaResponse = jsonObject.optInt("response");
            captchaEvilLevel = jsonObject.optInt("evilLevel");
            captchaErrMsg = jsonObject.optString("errMsg");
            smsSeq = jsonObject.optString("smsSeq");
        }
    }

    public boolean isCaptchaPassed() {
        // Only a response value of exactly 1 counts as passed. A value of 0, 2 or anything else
        // does not.
        return captchaResponse == 1;
    }

    @Override
    public String toString() {
        // The inherited ret, flag and msg are appended after the four captcha fields.
        StringBuilder sb = new StringBuilder();
        sb.append("SmsCaptchaVerifyResponse{");
        sb.append("captchaResponse=");
        sb.append(captchaResponse);
        sb.append(", captchaEvilLevel=");
        sb.append(captchaEvilLevel);
        sb.append(", captchaErrMsg='");
        sb.append(captchaErrMsg);
        sb.append('\'');
        sb.append(", smsSeq='");
        sb.append(smsSeq);
        sb.append('\'');
        sb.append(", ret=");
        sb.append(ret);
        sb.append(", flag=");
        sb.append(flag);
        sb.append(", msg='");
        sb.append(msg);
        sb.append('\'');
        sb.append('}');
        return sb.toString();
    }
}
