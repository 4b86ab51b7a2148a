package com.tencent.ysdk.shell;

import com.tencent.ysdk.module.user.UserLoginRet;

/**
 * The SDK's inner login listeners (UserApiFacade.addInnerListener), told of every login result.
 */
public interface LoginNotifyListener2 {
    void OnLoginNotify(UserLoginRet ret);
}
