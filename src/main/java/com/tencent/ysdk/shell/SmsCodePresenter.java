package com.tencent.ysdk.shell;

/**
 * Sends the SMS code of a phone sign-in to a number, with the token that the captcha gave.
 */
public interface SmsCodePresenter {
    void sendSmsCode(String phone, String smsToken);
}
