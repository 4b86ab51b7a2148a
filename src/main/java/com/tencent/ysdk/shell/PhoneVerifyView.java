package com.tencent.ysdk.shell;

/**
 * Hears whether an SMS code passed; on success, with the request that signs the user in.
 */
public interface PhoneVerifyView {
    void onVerifySuccess(RequestFactory requestFactory);

    void onVerifyFail(int ret, int flag, String msg);
}
