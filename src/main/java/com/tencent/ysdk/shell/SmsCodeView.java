package com.tencent.ysdk.shell;

/**
 * Hears whether the SMS code was sent.
 */
public interface SmsCodeView {
    void onSendSuccess(SendSmsVerifyCodeResponse response);

    void onSendFailed(int ret, int errorCode, int code);
}
