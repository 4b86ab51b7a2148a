package com.tencent.ysdk.shell;

import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

/**
 * What the anti-addiction login rules decide for a login.
 */
public interface LoginGateCallback {
    void onVisitorLogin();

    void onGuestLoginRequest(int visitorSwitch);

    void onAntiAddictPass(AntiAddictRet ret);

    void onRealNameUnverified();

    void onRealNameRequired();
}
