package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.common.ePlatform;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The phone sign-in request to the SDK's server: POST <server>/phone/login with what the
 * verification gave (the one-tap access token, or the SMS ticket, code and number), or with the
 * stored tokens; a token check goes to /phone/check_token. The answer, or the failure, becomes a
 * PhoneLoginResponse for the callback, tagged with the request's ticket and login type tag.
 */
public class NetRequest extends HttpRequest implements RequestFactory {
    private final NetRequestBuilder params;
    private RequestFactory.Callback callback;

    private NetRequest(String path, NetRequestBuilder params) {
        super(path);
        this.params = params;
        setForm(params.toMap());
    }

    public void execute(RequestFactory.Callback callback) {
        this.callback = callback;
        RequestManager.getInstance().sendRequest(this);
    }

    @Override
    protected String buildUrl() {
        return getBaseUrl() + buildQuery(ePlatform.Phone, params.openId);
    }

    @Override
    protected void onSuccess(int code, SafeJsonObject response) {
        deliver(new ResultInfo(response), response);
    }

    /**
     * No usable answer: the status code becomes ret and flag of an answer that signs nobody in.
     */
    @Override
    protected void onFailure(int code, String message) {
        SafeJsonObject response = new SafeJsonObject();
        try {
            response.put("ret", code == 200 ? -1 : code);
            response.put("flag", code);
            response.put("msg", message == null ? "" : message);
        } catch (JSONException e) {
            Logger2.error("YSDK.Phone", "phone login failure " + e.getMessage());
        }
        deliver(new ResultInfo(null), response);
    }

    private void deliver(ResultInfo info, SafeJsonObject json) {
        PhoneLoginResponse response = new PhoneLoginResponse(params.loginType);
        response.setResponseCode(params.ticket);
        response.setExtra(params.loginTag);
        response.onResponse(json);
        if (callback != null) {
            callback.onResult(info, response);
        }
    }

    /**
     * The server's answer as it came (null when there was none).
     */
    public static class ResultInfo {
        private final JSONObject resultData;

        ResultInfo(JSONObject resultData) {
            this.resultData = resultData;
        }

        public JSONObject getResultData() {
            return resultData;
        }
    }

    public static class NetRequestBuilder {
        private String openId = "";
        private String accessToken = "";
        private String refreshToken = "";
        private String payToken = "";
        private String appId = "";
        private String verifyTicket = "";
        private String verifyCode = "";
        private String nationCode = "";
        private String phone = "";
        private String loginTag = "";
        private int loginType;
        private int ticket;
        private int loginConfig = -1;
        private boolean fromIntercept;
        private boolean autoLogin;

        public NetRequestBuilder setOpenId(String openId) {
            this.openId = openId;
            return this;
        }

        public NetRequestBuilder setAccessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public NetRequestBuilder setRefreshToken(String refreshToken) {
            this.refreshToken = refreshToken;
            return this;
        }

        public NetRequestBuilder setPayToken(String payToken) {
            this.payToken = payToken;
            return this;
        }

        public NetRequestBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * The login type of the result (0 a sign-in, 1 a check, 2 a refresh).
         */
        public NetRequestBuilder setLoginType(int loginType) {
            this.loginType = loginType;
            return this;
        }

        /**
         * The login type tag of the sign-in's reports ("9" one-tap), the same as setLoginTag.
         */
        public NetRequestBuilder setLoginType(String loginTag) {
            return setLoginTag(loginTag);
        }

        public NetRequestBuilder setType(String loginTag) {
            return setLoginTag(loginTag);
        }

        public NetRequestBuilder setLoginTag(String loginTag) {
            this.loginTag = loginTag;
            return this;
        }

        /**
         * The report ticket of the sign-in (0 a sign-in, 1 a check, 2 a refresh).
         */
        public NetRequestBuilder setTicket(int ticket) {
            this.ticket = ticket;
            return this;
        }

        /**
         * The ticket the server gave for a verified SMS code.
         */
        public NetRequestBuilder setTicket(String verifyTicket) {
            this.verifyTicket = verifyTicket;
            return this;
        }

        public NetRequestBuilder setVerifyCode(String verifyCode) {
            this.verifyCode = verifyCode;
            return this;
        }

        public NetRequestBuilder setNationCode(String nationCode) {
            this.nationCode = nationCode;
            return this;
        }

        public NetRequestBuilder setPhone(String phone) {
            this.phone = phone;
            return this;
        }

        public NetRequestBuilder setLoginConfig(int loginConfig) {
            this.loginConfig = loginConfig;
            return this;
        }

        public NetRequestBuilder setFromIntercept(boolean fromIntercept) {
            this.fromIntercept = fromIntercept;
            return this;
        }

        public NetRequestBuilder setAutoLogin(boolean autoLogin) {
            this.autoLogin = autoLogin;
            return this;
        }

        public NetRequest build() {
            return new NetRequest("/phone/login", this);
        }

        public NetRequest buildTokenCheck() {
            return new NetRequest("/phone/check_token", this);
        }

        private Map<String, String> toMap() {
            Map<String, String> map = new LinkedHashMap<String, String>();
            map.put("type", loginTag);
            map.put("atk", accessToken);
            map.put("rtk", refreshToken);
            map.put("paytoken", payToken);
            map.put("loginAppId", appId);
            map.put("ticket", verifyTicket);
            map.put("verifyCode", verifyCode);
            map.put("nationCode", nationCode);
            map.put("phone", phone);
            map.put("loginConfig", String.valueOf(loginConfig));
            map.put("fromIntercept", fromIntercept ? "1" : "0");
            map.put("autoLogin", autoLogin ? "1" : "0");
            return map;
        }
    }
}
