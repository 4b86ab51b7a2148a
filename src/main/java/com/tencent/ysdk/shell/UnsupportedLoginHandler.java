/*
 * Rejects every login request: invalid info fails with 103104, and valid info fails with 8004,
 * naming the requested login mode.
 */
package com.tencent.ysdk.shell;

public class UnsupportedLoginHandler implements LoginHandler {
    @Override
    public void login(CGInfo loginInfo, LoginCallback callback) {
        if (!CGInfo.isValidInfo(loginInfo)) {
            callback.onFail(103104, "free login params invalid");
            return;
        }

        callback.onFail(8004, "not support this login mode " + loginInfo.getLoginMode());
    }
}
