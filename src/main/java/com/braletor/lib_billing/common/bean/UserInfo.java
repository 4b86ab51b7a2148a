package com.braletor.lib_billing.common.bean;

/**
 * The signed-in channel user: open id, token, account type (11: this channel) and the extra
 * sign-in data as JSON text.
 */
public class UserInfo {

    private String openId;
    private String token;
    private int accountType;
    private String extraStr;

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public void setExtraStr(String extraStr) {
        this.extraStr = extraStr;
    }
}
