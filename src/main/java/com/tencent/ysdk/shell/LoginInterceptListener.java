package com.tencent.ysdk.shell;

import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

/**
 * How a sign-in that a LoginInterceptor held back goes on.
 */
public interface LoginInterceptListener {
    /**
     * Sign in again, marked as coming from the interception.
     */
    void continueLogin(PhoneUserLoginRet loginRet);

    void onAntiAddictNotified(PhoneUserLoginRet loginRet, AntiAddictRet ret);

    /**
     * The interception decided the result: loginRet goes to the game as it is.
     */
    void onInterceptEnd(PhoneUserLoginRet loginRet);
}
