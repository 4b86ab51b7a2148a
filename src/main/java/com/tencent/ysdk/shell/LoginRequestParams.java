package com.tencent.ysdk.shell;

/**
 * How a phone sign-in was asked for: its mode and whether it switches accounts.
 */
public class LoginRequestParams {
    private int loginMode;
    private boolean switchAccount;

    public void setLoginMode(int loginMode) {
        this.loginMode = loginMode;
    }

    public int getMode() {
        return loginMode;
    }

    public void setSwitchAccount(boolean switchAccount) {
        this.switchAccount = switchAccount;
    }

    public boolean isSwitchAccount() {
        return switchAccount;
    }
}
