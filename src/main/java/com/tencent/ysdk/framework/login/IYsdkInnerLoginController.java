package com.tencent.ysdk.framework.login;

import com.tencent.ysdk.module.user.IYSDKLoginUi;

/**
 * Lets the login result handling show, hide or close the login UI.
 */
public interface IYsdkInnerLoginController {
    void attachLoginUi(IYSDKLoginUi loginUi);

    void showLoginUi();

    void hideLoginUi();

    void dismissLoginUi();
}
