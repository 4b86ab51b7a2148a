package com.tencent.ysdk.shell;

import org.json.JSONObject;

/**
 * Decides whether a successful phone sign-in is held back (by the anti-addiction login rules) and
 * tells its listener how it ends.
 */
public interface LoginInterceptor {
    void setInterceptListener(LoginInterceptListener listener);

    /**
     * True when the sign-in is held back; the listener then hears how it goes on. extra is the
     * sign-in's login type tag.
     */
    boolean intercept(PhoneUserLoginRet loginRet, JSONObject judgeLoginData, JSONObject visitorLoginData,
            JSONObject resultData, String extra);
}
