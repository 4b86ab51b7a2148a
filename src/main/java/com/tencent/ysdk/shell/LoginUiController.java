package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.login.IYsdkInnerLoginController;
import com.tencent.ysdk.module.user.IYSDKLoginUi;

/**
 * Lets the login result handling and the game (through onYsdkLoginSuccess) show, hide or close
 * the login UI that YSDKLoginManager attached. Login results arrive on the main thread, where
 * these calls are made.
 */
public class LoginUiController implements IYsdkInnerLoginController {
    private IYSDKLoginUi loginUi;

    @Override
    public void attachLoginUi(IYSDKLoginUi loginUi) {
        this.loginUi = loginUi;
    }

    @Override
    public void showLoginUi() {
        if (loginUi != null) {
            loginUi.restartLogin();
        }
    }

    @Override
    public void hideLoginUi() {
        if (loginUi != null) {
            loginUi.hideLoginUi();
        }
    }

    @Override
    public void dismissLoginUi() {
        if (loginUi != null) {
            loginUi.dismissLoginUi();
        }
    }
}
