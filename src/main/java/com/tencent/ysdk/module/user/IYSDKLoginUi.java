package com.tencent.ysdk.module.user;

import android.app.Activity;

import com.tencent.ysdk.framework.login.YsdkLoginConfig;

/**
 * The login screen that YSDKLoginManager shows in YSDKLoginActivity for YSDKApi.loginWithUi.
 */
public interface IYSDKLoginUi {
    void attachLoginUiConfig(YsdkLoginConfig config);

    void setLoginUiCallback(IYsdkLoginUiCallback callback);

    void startLogin(Activity activity);

    void restartLogin();

    void hideLoginUi();

    void dismissLoginUi();

    void showLoading();

    void hideLoading();

    void onLoginUiClose();

    void onActivityDestroy();
}
