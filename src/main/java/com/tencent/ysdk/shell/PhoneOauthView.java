package com.tencent.ysdk.shell;

/**
 * Hears how the one-tap authorisation of a number ended.
 */
public interface PhoneOauthView {
    void onOauthSuccess(OauthResult result);

    void onOauthFail(int ret, int flag, String msg);
}
