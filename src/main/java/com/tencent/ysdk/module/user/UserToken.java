package com.tencent.ysdk.module.user;

/**
 * One login token. type: 1 QQ access, 2 QQ pay, 3 WeChat access, 4 WeChat refresh, 5 guest pay, 6
 * free-login access, 7 phone access, 8 phone refresh. expiration is in seconds since the epoch.
 */
public class UserToken {
    public int type;
    public String value = "";
    public long expiration;

    public UserToken() {
    }

    public UserToken(UserToken token) {
        if (token != null) {
            this.type = token.type;
            this.value = token.value;
            this.expiration = token.expiration;
        }
    }
}
