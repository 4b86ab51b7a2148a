package com.tencent.ysdk.shell;

/**
 * Checks the SMS code entered for a number (indentId is the sequence of the SMS sent).
 */
public interface PhoneVerifyPresenter {
    void verifySmsCode(String indentId, String verifyCode, String phone, String nationCode);
}
