package com.tencent.ysdk.shell;

/**
 * Starts a phone sign-in: picks its way (one-tap through the carrier gateway, the cloud host's
 * one-tap, or the SMS code) and runs it, reporting to the callback.
 */
public interface LoginRequestFactory {
    /**
     * Starts the way that suits the device; the result names it by its login type tag.
     */
    PickResult pickPhoneLogin(PhoneLoginCallback callback);

    /**
     * Starts the way that params ask for (mode 0 one-tap, 1 SMS code).
     */
    void handleLoginResult(LoginRequestParams params, PhoneLoginCallback callback);
}
