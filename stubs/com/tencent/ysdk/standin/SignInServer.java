// Stand-in for the sign-in part of the channel SDK's server (ChannelServer's PATHS name these
// endpoints). The real server checks QQ's tokens with QQ and trades WeChat's auth codes with
// WeChat; neither can be had, so this one keeps its own accounts: a QQ login is accepted when it
// carries an open id and both tokens, a WeChat code or a cloud-game client's QQ code (each used
// once) stands for the user that it names, and the tokens that it hands out are checked, refreshed
// and expire here. Answers are computed from each request, in the form the SDK's responses read.
package com.tencent.ysdk.standin;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static com.tencent.ysdk.standin.ChannelServer.hash;
import static com.tencent.ysdk.standin.ChannelServer.now;

final class SignInServer {
    /** Seconds that an access token lasts. */
    static final int ACCESS_TOKEN_SECONDS = 7200;

    /** A signed-in account: its open id, the channel it registered through and its tokens. */
    private static final class Account {
        final String openId;
        final String regChannel;
        final String nickname;
        String accessToken = "";
        long accessExpire;
        String refreshToken = "";

        Account(String openId, String regChannel, String nickname) {
            this.openId = openId;
            this.regChannel = regChannel;
            this.nickname = nickname;
        }
    }

    /** Accounts by open id, and the open id that each token (QQ's or this server's) belongs to. */
    private static final Map<String, Account> ACCOUNTS = new ConcurrentHashMap<String, Account>();
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<String, String>();
    private static final Map<String, Boolean> USED_CODES = new ConcurrentHashMap<String, Boolean>();

    private SignInServer() {
    }

    static void register(Map<String, ChannelServer.Endpoint> paths) {
        paths.put("/auth/qq_check_token", SignInServer::qqCheckToken);
        paths.put("/relation/qq_user_info", SignInServer::qqUserInfo);
        paths.put("/auth/wx_code_login", SignInServer::wxCodeLogin);
        paths.put("/auth/wx_check_token", SignInServer::wxCheckToken);
        paths.put("/relation/wx_user_info", SignInServer::wxUserInfo);
        paths.put("/auth/wx_qrcode_param", SignInServer::wxQrCodeParam);
        paths.put("/cmd/QQCodeLogin", SignInServer::qqCodeLogin);
    }

    /** QQ's tokens (openid, access_token, pay_token): the login's pf, pf key and channel. */
    private static JSONObject qqCheckToken(ChannelServer.Request request) throws JSONException {
        String openId = request.param("openid");
        if (openId.isEmpty() || request.param("access_token").isEmpty() || request.param("pay_token").isEmpty()) {
            return ChannelServer.result(1, "qq token invalid");
        }
        boolean first = !ACCOUNTS.containsKey(openId);
        Account account = account(openId, request.param("channel"), "QQ user ");
        TOKENS.put(request.param("access_token"), openId);
        return login(account, "qq", first);
    }

    /**
     * A QQ code that a cloud-game client got (JSON appID, loginCode), used once: the QQ user that it
     * stands for (open id from the app id and code) with QQ's tokens, which qq_check_token accepts.
     */
    private static JSONObject qqCodeLogin(ChannelServer.Request request) throws JSONException {
        String appCode = request.param("appID") + "/" + request.param("loginCode");
        if (request.param("appID").isEmpty() || request.param("loginCode").isEmpty()
                || USED_CODES.putIfAbsent("qq/" + appCode, true) != null) {
            return new JSONObject().put("code", 1).put("errmsg", "no appID or loginCode, or code been used");
        }
        String openId = hash("qq/" + appCode).substring(0, 32).toUpperCase();
        String grant = UUID.randomUUID().toString().replace("-", "");
        JSONObject data = new JSONObject().put("ret", 0).put("errmsg", "").put("openID", openId)
                .put("accessToken", hash("access/" + grant)).put("payToken", hash("pay/" + grant))
                .put("refreshToken", hash("refresh/" + grant)).put("expiresIn", ACCESS_TOKEN_SECONDS);
        return new JSONObject().put("code", 0).put("errmsg", "").put("data", data);
    }

    /** The QQ user's profile, for a token that a login check accepted. */
    private static JSONObject qqUserInfo(ChannelServer.Request request) throws JSONException {
        Account account = byToken(request.param("access_token"));
        if (account == null) {
            return ChannelServer.result(1, "qq token invalid");
        }
        return profile(ChannelServer.result(0, "ok"), account).put("figureurl", "");
    }

    /** WeChat's auth code (wx_appid, code): a new login with this server's tokens. */
    private static JSONObject wxCodeLogin(ChannelServer.Request request) throws JSONException {
        String code = request.param("code");
        if (request.param("wx_appid").isEmpty() || code.isEmpty()) {
            return ChannelServer.result(1, "no wx_appid or code");
        }
        if (USED_CODES.putIfAbsent(request.param("wx_appid") + "/" + code, true) != null) {
            return ChannelServer.result(1, "code been used");
        }
        String openId = "o" + hash(request.param("wx_appid") + "/" + code).substring(0, 27);
        boolean first = !ACCOUNTS.containsKey(openId);
        Account account = account(openId, request.param("channel"), "WeChat user ");
        issue(account, true);
        return wxLogin(account, first);
    }

    /**
     * A stored WeChat login: check_token 1 checks its access token, 0 refreshes it with the refresh
     * token.
     */
    private static JSONObject wxCheckToken(ChannelServer.Request request) throws JSONException {
        boolean check = "1".equals(request.param("check_token"));
        Account account = byToken(request.param(check ? "access_token" : "refresh_token"));
        if (account == null || !account.openId.equals(request.param("openid"))) {
            return ChannelServer.result(1, check ? "access token invalid" : "refresh token invalid");
        }
        if (check && account.accessExpire <= now()) {
            return ChannelServer.result(1, "access token expired");
        }
        if (!check) {
            issue(account, false);
        }
        return wxLogin(account, false).put("checkTokenFlag", check ? 1 : 0);
    }

    /** The WeChat user's profile, for a live access token. */
    private static JSONObject wxUserInfo(ChannelServer.Request request) throws JSONException {
        Account account = byToken(request.param("access_token"));
        if (account == null || account.accessExpire <= now()) {
            return ChannelServer.result(1, "access token invalid");
        }
        return profile(ChannelServer.result(0, "ok"), account).put("openid", account.openId).put("picture", "");
    }

    /** The signed parameters of a QR-code login for wx_appid. */
    private static JSONObject wxQrCodeParam(ChannelServer.Request request) throws JSONException {
        String appId = request.param("wx_appid");
        if (appId.isEmpty()) {
            return ChannelServer.result(1, "no wx_appid");
        }
        String nonce = UUID.randomUUID().toString().replace("-", "");
        String timestamp = String.valueOf(now());
        return ChannelServer.result(0, "ok").put("appid", appId).put("openappid", appId)
                .put("scope", "snsapi_login").put("noncestr", nonce).put("timestamp", timestamp)
                .put("signature", hash("appid=" + appId + "&noncestr=" + nonce + "&timestamp=" + timestamp));
    }

    private static Account account(String openId, String channel, String nickPrefix) {
        Account account = ACCOUNTS.get(openId);
        if (account == null) {
            account = new Account(openId, channel.isEmpty() ? "00000000" : channel,
                    nickPrefix + openId.substring(openId.length() - 4));
            ACCOUNTS.put(openId, account);
        }
        return account;
    }

    private static Account byToken(String token) {
        String openId = token.isEmpty() ? null : TOKENS.get(token);
        return openId == null ? null : ACCOUNTS.get(openId);
    }

    /** A new access token, and a new refresh token with it when asked; the old ones stop working. */
    private static void issue(Account account, boolean withRefreshToken) {
        TOKENS.remove(account.accessToken);
        account.accessToken = UUID.randomUUID().toString().replace("-", "");
        account.accessExpire = now() + ACCESS_TOKEN_SECONDS;
        TOKENS.put(account.accessToken, account.openId);
        if (withRefreshToken) {
            TOKENS.remove(account.refreshToken);
            account.refreshToken = UUID.randomUUID().toString().replace("-", "");
            TOKENS.put(account.refreshToken, account.openId);
        }
    }

    /** A login's answer: pf and its key for the platform, the channel, and whether it is new. */
    private static JSONObject login(Account account, String platform, boolean first) throws JSONException {
        String pf = platform + "_m_" + account.regChannel;
        return ChannelServer.result(0, "ok").put("openid", account.openId).put("first", first ? 1 : 0)
                .put("regChannel", account.regChannel).put("pf", pf).put("pfKey", hash(account.openId + "/" + pf))
                .put("nick_name", account.nickname).put("judgeLoginData", PayPlayEndpoints.judgeLoginData(account.openId));
    }

    /** A WeChat login's answer: the login with its tokens and the access token's seconds left. */
    private static JSONObject wxLogin(Account account, boolean first) throws JSONException {
        return login(account, "wx", first).put("atk", account.accessToken)
                .put("atk_expire", account.accessExpire - now()).put("rtk", account.refreshToken);
    }

    private static JSONObject profile(JSONObject answer, Account account) throws JSONException {
        return answer.put("nickname", account.nickname).put("gender", "").put("country", "")
                .put("province", "").put("city", "");
    }
}
