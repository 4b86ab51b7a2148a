/*
 * Login result for platform value 2 that adds token fields, their expiry times as absolute epoch
 * seconds, and the nickname. applyWxLogin fills it from a first-login response and turns relative
 * lifetimes into timestamps. toString appends these fields after the base class's text.
 */
package com.tencent.ysdk.shell;

import com.tencent.ysdk.module.user.UserLoginRet;

public class WxUserLoginRet extends UserLoginRet {
    public String code = "";
    public String accessToken = "";
    public long accessTokenExpire = 0L;
    public long expiresIn = 0L;
    public String refreshToken = "";
    public long refreshTokenExpire = 0L;
    public String nickName = "";

    public WxUserLoginRet() {
        this.platform = 2;
    }

    /**
     * Overwrites flag with 0 and msg with a success text, while ret is copied unchanged from the
     * response.
     */
    protected void applyWxLogin(WxFirstLoginResponse wxFirstLoginResponse) {
        this.ret = wxFirstLoginResponse.ret;
        this.flag = 0;
        this.msg = "wx first login succ, get login info!";
        this.platform = 2;
        this.accessToken = wxFirstLoginResponse.accessToken;

        // Expiry is stored in epoch seconds: with now at 1,000,000 and expiresIn at 3600, the
        // result is 1,003,600. A non-positive expiresIn falls back to 7200 seconds.
        long curTimeStamp = System.currentTimeMillis() / 1000L;
        if (wxFirstLoginResponse.expiresIn > 0) {
            this.accessTokenExpire = (wxFirstLoginResponse.expiresIn + curTimeStamp);
        } else {
            this.accessTokenExpire = (7200L + curTimeStamp);
        }

        this.open_id = wxFirstLoginResponse.openId;
        this.pf = wxFirstLoginResponse.pf;
        this.pf_key = wxFirstLoginResponse.pfKey;
        this.nickName = wxFirstLoginResponse.nickname;
        this.refreshToken = wxFirstLoginResponse.refreshToken;
        // refreshTokenExpire is set only while it is still 0, so a value already present is kept;
        // the default lifetime is 2,592,000 seconds, which is 30 days.
        if (this.refreshTokenExpire == 0L) {
            this.refreshTokenExpire = (curTimeStamp + 2592000L);
        }

        setRegChannel(wxFirstLoginResponse.regChannel);
        setUserType(wxFirstLoginResponse.first);
    }

    @Override
    public String toString() {
        String info = "WXUserLoginRet : \n";
        String wxCodeInfo = "wx_code : " + this.code + "\n";
        String accessTokenInfo = "access_token : " + this.accessToken + "\n";
        String accessTokenExpireInfo = "access_token_expire : " + this.accessTokenExpire + "\n";
        String nickNameInfo = "nick_name :" + this.nickName + "\n";
        String refreshTokenInfo = "refresh_token :" + this.refreshToken + "\n";
        String refreshTokenExpireInfo = "refresh_token_expire" + this.refreshTokenExpire + "\n";
        info = info + super.toString();
        info = info + wxCodeInfo + accessTokenInfo + accessTokenExpireInfo + nickNameInfo + refreshTokenInfo
                + refreshTokenExpireInfo;
        return info;
    }
}
