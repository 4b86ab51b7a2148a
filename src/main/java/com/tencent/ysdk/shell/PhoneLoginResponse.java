/*
 * Turns a phone-login server reply into a PhoneUserLoginRet. onResponse reads the common result
 * fields first. It then either parses tokens, ids and the two optional nested JSON blocks and
 * assembles the result in buildLoginRet, or builds a fixed failure result. getLoginRet never
 * returns null. The nested blocks, together with the response code and extra values set from
 * outside, are exposed to the caller that handles the result.
 */
package com.tencent.ysdk.shell;

import android.text.TextUtils;

import com.tencent.ysdk.module.user.UserToken;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneLoginResponse extends BaseResponse {
    private String accessToken = "";
    private String refreshToken = "";
    /**
     * tokenExpiresIn and refreshExpiresIn are lifetimes in seconds, counted from the moment
     * buildLoginRet runs; zero falls back to a default there.
     */
    private int tokenExpiresIn;
    private int refreshExpiresIn = 0;
    private String openId = "";
    private String pfKey = "";
    private String pf = "";
    /**
     * Neither responseCode nor extra is filled by parsing; they hold whatever the setters were
     * given, else 0 and null.
     */
    private int responseCode;
    private String extra;
    private PhoneUserLoginRet loginRet;
    private JSONObject judgeLoginData;
    private JSONObject visitorLoginData;

    private int loginType;

    public PhoneLoginResponse(int loginType) {
        this.loginType = loginType;
    }

    private void buildLoginRet() {
        loginRet = new PhoneUserLoginRet();
        loginRet.setLoginType(loginType);
        loginRet.ret = ret;
        loginRet.flag = flag;
        loginRet.open_id = openId;
        loginRet.msg = msg;
        loginRet.pf = pf;
        loginRet.pf_key = pfKey;
        // 使用7和8作为accessToken和refreshToken的type值
        UserToken accessToken = new UserToken();
        accessToken.type = 7;
        accessToken.value = this.accessToken;
        // Expirations are absolute epoch seconds: with currentTime 1000 and atk_expire 3600 the
        // access token expires at 4600, while a value of 0 or below gives 1000 + 7200 = 8200.
        long currentTime = System.currentTimeMillis() / 1000L;
        if (tokenExpiresIn > 0) {
            accessToken.expiration = currentTime + tokenExpiresIn;
        } else {
            //兼容这个字段为空的情况
            accessToken.expiration = currentTime + 7200;
        }
        loginRet.token.add(accessToken);

        UserToken refreshToken = new UserToken();
        refreshToken.type = 8;
        refreshToken.value = this.refreshToken;
        // This test is != 0 rather than > 0, so a negative rtk_expire is added as-is; zero gives
        // the 30-day default of 2,592,000 seconds.
        if (refreshExpiresIn != 0) {
            refreshToken.expiration = currentTime + refreshExpiresIn;
        } else {
            //兼容这个字段为空的情况
            refreshToken.expiration = currentTime + 30 * 24 * 60 * 60;
        }

        loginRet.token.add(refreshToken);
    }

    @Override
    public void onResponse(SafeJsonObject data) {
        super.parseCommon(data);
        // The branch reads the inherited ret and flag right after parseCommon has run on the same
        // data; flag 1200 is parsed as a success even when ret is non-zero.
        if (ret == 0 || flag == 1200) {
            parseResponse(data);
        } else {
            // The failure result carries only ret 104008, the reply's flag and a fixed message;
            // tokens and openId stay empty.
            loginRet = new PhoneUserLoginRet();
            loginRet.ret = 104008;
            loginRet.flag = flag;
            loginRet.msg = "phone verify login fail";
        }
    }

    private void parseResponse(SafeJsonObject resultData) {
        try {
            parseLoginJson(resultData);
        } catch (Exception e) {
            Logger2.log("YSDK_CG_LOGIN", "parseLoginResponse fail " + e.getMessage());
        }
    }

    private void parseLoginJson(SafeJsonObject data) throws JSONException {
        accessToken = data.optString("atk");
        refreshToken = data.optString("rtk");
        openId = data.optString("openid");
        int first = data.optInt("first");
        tokenExpiresIn = data.optInt("atk_expire");
        refreshExpiresIn = data.optInt("rtk_expire");
        String regChannel = data.optString("regChannel");
        pfKey = data.optString("pfKey");
        pf = data.optString("pf");

        // Nested blocks are stored only when the string is non-empty, so their getters return null
        // when the reply omitted them.
        String judgeLoginDataStr = data.optString("judgeLoginData");
        if (!TextUtils.isEmpty(judgeLoginDataStr)) {
            judgeLoginData = new JSONObject(judgeLoginDataStr);
        }
        String visitorLoginDataStr = data.optString("visitorLoginData");
        if (!TextUtils.isEmpty(visitorLoginDataStr)) {
            visitorLoginData = new JSONObject(visitorLoginDataStr);
        }

        // buildLoginRet runs last because it copies every field set above, along with the
        // inherited ret, flag and msg.
        buildLoginRet();
    }

    public PhoneUserLoginRet getLoginRet() {
        // Callers get an empty PhoneUserLoginRet instead of null when neither parsing nor the
        // failure branch built one, for example after a parse exception.
        return loginRet == null ? new PhoneUserLoginRet() : loginRet;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public JSONObject getJudgeLoginData() {
        return judgeLoginData;
    }

    public JSONObject getVisitorLoginData() {
        return visitorLoginData;
    }
}
