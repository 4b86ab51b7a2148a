package com.tencent.ysdk.shell;

/**
 * The phone module's side of a phone sign-in: each PhoneLoginCallback event under the name the
 * module handles it by.
 */
public interface PhoneVerifyListener extends PhoneLoginCallback {
    void onVerifyPhoneSucc(RequestFactory requestFactory);

    void onVerifyPhoneFail(int ret, int flag, String msg);

    void onVerifyPhoneCancel();

    void onVerifyPhoneClose();

    void onOAuthLoginBack();

    void onCaptchaVerifyFail();

    @Override
    default void onSuccess(RequestFactory requestFactory) {
        onVerifyPhoneSucc(requestFactory);
    }

    @Override
    default void onError(int ret, int flag, String msg) {
        onVerifyPhoneFail(ret, flag, msg);
    }

    @Override
    default void onCancel() {
        onCaptchaVerifyFail();
    }

    @Override
    default void onPrompt() {
        onVerifyPhoneCancel();
    }

    @Override
    default void onPause() {
        onVerifyPhoneClose();
    }

    @Override
    default void onStart() {
        onOAuthLoginBack();
    }
}
