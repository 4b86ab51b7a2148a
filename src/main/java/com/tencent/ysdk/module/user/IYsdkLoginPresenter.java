package com.tencent.ysdk.module.user;

import android.app.Activity;

/**
 * The login screen's logic: startLogin tries the stored login first, restartLogin runs once the
 * platform choice is shown.
 */
public interface IYsdkLoginPresenter {
    void attachUi(IYSDKLoginUi loginUi);

    void startLogin(Activity activity);

    void restartLogin(Activity activity);
}
