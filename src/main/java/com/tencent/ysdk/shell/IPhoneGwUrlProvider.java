package com.tencent.ysdk.shell;

/**
 * One way of getting the phone sign-in started (gateway URLs, fallback, cloud OAuth).
 */
public interface IPhoneGwUrlProvider {

    void fetch(LoginCallback callback);

    void fetchWithConfig(LoginRequestParams params, LoginCallback callback);

    /**
     * The sign-in's callback as a provider sees it: onResult(code) says the provider could not
     * get its way started.
     */
    interface LoginCallback extends PhoneLoginCallback {
        void onResult(int result);
    }
}
