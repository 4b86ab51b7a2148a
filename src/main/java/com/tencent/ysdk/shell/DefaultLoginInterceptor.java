package com.tencent.ysdk.shell;

import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

import org.json.JSONObject;

/**
 * Holds a phone sign-in back while the anti-addiction login rules decide on the server's
 * judgeLoginData and visitorLoginData, and turns their decision into the listener's calls.
 */
public class DefaultLoginInterceptor implements LoginInterceptor {
    private LoginInterceptListener listener;

    @Override
    public void setInterceptListener(LoginInterceptListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean intercept(final PhoneUserLoginRet loginRet, JSONObject judgeLoginData,
            JSONObject visitorLoginData, JSONObject resultData, String extra) {
        loginRet.setLoginTag(extra);
        return AntiAddictFacade.getInstance().checkAntiAddictionLoginRules(judgeLoginData, visitorLoginData,
                new LoginGateCallback() {
                    @Override
                    public void onVisitorLogin() {
                        end(loginRet, 0, 0, "visitor login");
                    }

                    @Override
                    public void onGuestLoginRequest(int visitorSwitch) {
                        if (listener != null) {
                            listener.continueLogin(loginRet);
                        }
                    }

                    @Override
                    public void onAntiAddictPass(AntiAddictRet ret) {
                        if (listener != null) {
                            listener.onAntiAddictNotified(loginRet, ret);
                        }
                    }

                    @Override
                    public void onRealNameUnverified() {
                        end(loginRet, 1, 3101, "user not register realname");
                    }

                    @Override
                    public void onRealNameRequired() {
                        end(loginRet, 1, 3103, "user need register realname");
                    }
                }, false);
    }

    private void end(PhoneUserLoginRet loginRet, int ret, int flag, String msg) {
        loginRet.ret = ret;
        loginRet.flag = flag;
        loginRet.msg = msg;
        if (listener != null) {
            listener.onInterceptEnd(loginRet);
        }
    }
}
