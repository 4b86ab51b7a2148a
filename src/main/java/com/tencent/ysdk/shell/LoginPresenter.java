package com.tencent.ysdk.shell;

import android.app.Activity;

import com.tencent.ysdk.module.user.IYSDKLoginUi;
import com.tencent.ysdk.module.user.IYsdkLoginPresenter;

/**
 * The login screen's logic. With auto login the stored login is tried first, behind the loading
 * dialog; its result reaches LoginResultHandler, which shows the platform choice when there is no
 * usable record.
 */
public class LoginPresenter implements IYsdkLoginPresenter {
    private static final String TAG = "YSDK." + LoginPresenter.class.getSimpleName();

    private IYSDKLoginUi loginUi;

    @Override
    public void attachUi(IYSDKLoginUi loginUi) {
        this.loginUi = loginUi;
    }

    @Override
    public void startLogin(Activity activity) {
        Logger2.info(TAG, "startLogin with local record");
        if (loginUi != null) {
            loginUi.showLoading();
        }
        UserApiFacade.getInstance().localLogin();
    }

    @Override
    public void restartLogin(Activity activity) {
        Logger2.info(TAG, "restartLogin, platforms shown");
    }
}
