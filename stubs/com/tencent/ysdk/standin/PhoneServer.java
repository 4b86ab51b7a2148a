// Stand-in for the phone sign-in part of the channel SDK's server and for the outside parties it
// works with, which can't be had: the carriers' number gateway (one-tap sign-in) and the captcha
// page (SMS sign-in); ChannelServer's PATHS name these endpoints. The gateway tells the line by the
// cellular network that a request comes over; here, system property "phone.line" names that line's
// number (none: the gateway can't tell the line and answers 404). An SMS is not sent: the code waits
// in smsTo(number), the phone's inbox. Each token, ticket and code that it hands out is checked and
// used once here; answers are computed from each request, in the form the SDK's responses read.
package com.tencent.ysdk.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static com.tencent.ysdk.standin.ChannelServer.hash;
import static com.tencent.ysdk.standin.ChannelServer.now;

public final class PhoneServer {
    /** Seconds that an access token lasts, and a refresh token. */
    static final int ACCESS_TOKEN_SECONDS = 7200;
    static final int REFRESH_TOKEN_SECONDS = 30 * 24 * 3600;

    /** A phone account: its open id, the channel it registered through and its tokens. */
    private static final class Account {
        final String openId;
        final String regChannel;
        String accessToken = "";
        long accessExpire;
        String refreshToken = "";

        Account(String openId, String regChannel) {
            this.openId = openId;
            this.regChannel = regChannel;
        }
    }

    private static final Map<String, Account> ACCOUNTS = new ConcurrentHashMap<String, Account>();
    /** This server's access and refresh tokens, by the open id they belong to. */
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<String, String>();
    /** Gateway requests (msgId) handed out, and the gateway's tokens: token -> msgId + " " + line. */
    private static final Map<String, Boolean> GW_REQUESTS = new ConcurrentHashMap<String, Boolean>();
    private static final Map<String, String> GW_TOKENS = new ConcurrentHashMap<String, String>();
    /** A masked number's auth data -> gateway tokens + " " + line; a one-tap grant -> open id. */
    private static final Map<String, String> AUTH_DATA = new ConcurrentHashMap<String, String>();
    private static final Map<String, String> GRANTS = new ConcurrentHashMap<String, String>();
    /** Captcha tickets -> their random string; captcha passes that let one SMS go out. */
    private static final Map<String, String> CAPTCHAS = new ConcurrentHashMap<String, String>();
    private static final Map<String, Boolean> SMS_TOKENS = new ConcurrentHashMap<String, Boolean>();
    /** SMS sent: sequence -> number + " " + code; the inbox: number -> last code; code tickets. */
    private static final Map<String, String> SMS_SENT = new ConcurrentHashMap<String, String>();
    private static final Map<String, String> INBOX = new ConcurrentHashMap<String, String>();
    private static final Map<String, String> CODE_TICKETS = new ConcurrentHashMap<String, String>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private PhoneServer() {
    }

    static void register(Map<String, ChannelServer.Endpoint> paths) {
        paths.put("/phone/gw_url", PhoneServer::gwUrl);
        paths.put("/phone/gw_token", PhoneServer::gwToken);
        paths.put("/phone/oauth", PhoneServer::oauth);
        paths.put("/phone/captcha", PhoneServer::captcha);
        paths.put("/phone/sms", PhoneServer::sms);
        paths.put("/phone/sms/verify", PhoneServer::smsVerify);
        paths.put("/phone/login", PhoneServer::login);
        paths.put("/phone/check_token", PhoneServer::checkToken);
    }

    /** The SMS code last sent to number, or "" (what the phone with that number received). */
    public static String smsTo(String number) {
        String code = INBOX.get(number);
        return code == null ? "" : code;
    }

    /** The gateway addresses of a one-tap sign-in, and the id (msgId) of this request. */
    private static JSONObject gwUrl(ChannelServer.Request request) throws JSONException {
        String msgId = random();
        GW_REQUESTS.put(msgId, true);
        JSONArray urls = new JSONArray().put(new JSONObject().put("channel", 1)
                .put("url", ChannelServer.address() + "/phone/gateway?msgId=" + msgId));
        return ChannelServer.result(0, "ok").put("data", new JSONObject().put("urls", urls).put("gwUrl", msgId));
    }

    /** The carrier's gateway (GET msgId, over the cellular network): a token for the line, or 404. */
    static byte[] gateway(ChannelServer.Request request) {
        String line = System.getProperty("phone.line", "");
        if (line.isEmpty() || !GW_REQUESTS.containsKey(request.param("msgId"))) {
            return null;
        }
        String token = random();
        GW_TOKENS.put(token, request.param("msgId") + " " + line);
        return token.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * The gateway's answers (JSON gwToken: a list of {"data": base64 answer, "channel"}, msgId): the
     * masked number of the line, with the auth data that its one-tap grant asks for.
     */
    private static JSONObject gwToken(ChannelServer.Request request) throws JSONException {
        String msgId = request.param("msgId");
        JSONArray answers;
        try {
            answers = new JSONArray(request.param("gwToken"));
        } catch (JSONException e) {
            answers = new JSONArray();
        }
        for (int i = 0; i < answers.length(); i++) {
            JSONObject answer = new JSONObject(answers.getString(i));
            String token = new String(Base64.getDecoder().decode(answer.optString("data")), StandardCharsets.UTF_8);
            String held = GW_TOKENS.remove(token);
            if (held != null && held.startsWith(msgId + " ")) {
                String line = held.substring(msgId.length() + 1);
                String authData = random();
                AUTH_DATA.put(authData, request.param("gwToken") + " " + line);
                int channel = answer.optInt("channel");
                JSONObject mask = new JSONObject().put("channel", channel).put("channelCarrierType", channel)
                        .put("carrierType", channel).put("authData", authData)
                        .put("maskMobile", line.substring(0, 3) + "****" + line.substring(line.length() - 4));
                return new JSONObject().put("code", 0).put("status", "ok").put("message", "ok")
                        .put("msgId", msgId).put("openid", "").put("maskData", mask);
            }
        }
        return new JSONObject().put("code", 1).put("status", "fail").put("message", "no gateway token").put("msgId", msgId);
    }

    /** The user's grant of the one-tap number (token, authData): a one-use grant for the account. */
    private static JSONObject oauth(ChannelServer.Request request) throws JSONException {
        String held = AUTH_DATA.remove(request.param("authData"));
        String prefix = request.param("token") + " ";
        if (held == null || !held.startsWith(prefix)) {
            return ChannelServer.result(1, "auth data invalid");
        }
        Account account = account(held.substring(prefix.length()), request.param("channel"));
        String grant = random();
        GRANTS.put(grant, account.openId);
        return ChannelServer.result(0, "ok").put("atk", grant).put("openid", account.openId)
                .put("paytoken", hash("pay/" + grant));
    }

    /**
     * The captcha page (GET appId): it tells the SDK's JS bridge that it loaded, and its "Verify"
     * link hands over a ticket and random string that /phone/captcha accepts once; "Close" closes.
     */
    static byte[] captchaPage(ChannelServer.Request request) {
        if (request.param("appId").isEmpty()) {
            return null;
        }
        String ticket = random();
        String randStr = random().substring(0, 8);
        CAPTCHAS.put(ticket, randStr);
        return ("<html><body onload=\"location.href='jsb://captchaVerifyStatus/1/?ret=0&amp;width=300&amp;height=200'\">"
                + "<p>Tap Verify to show that you are not a robot.</p><a href=\"jsb://captchaVerifyResult/2/?ret=0&amp;ticket="
                + ticket + "&amp;randstr=" + randStr + "\">Verify</a> <a href=\"jsb://captchaVerifyStatus/3/?ret=1002\">Close</a>"
                + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /** The captcha page's ticket and random string: a pass that lets one SMS code go out. */
    private static JSONObject captcha(ChannelServer.Request request) throws JSONException {
        String randStr = CAPTCHAS.remove(request.param("ticket"));
        if (randStr == null || !randStr.equals(request.param("randstr"))) {
            return ChannelServer.result(1, "captcha ticket invalid");
        }
        String pass = random();
        SMS_TOKENS.put(pass, true);
        return ChannelServer.result(0, "ok").put("response", 1).put("evilLevel", 0).put("errMsg", "")
                .put("smsSeq", pass);
    }

    /** An SMS code to phone (with smsToken, the captcha's pass); data.code -14 is a bad number. */
    private static JSONObject sms(ChannelServer.Request request) throws JSONException {
        if (SMS_TOKENS.remove(request.param("smsToken")) == null) {
            return ChannelServer.result(1, "sms token invalid");
        }
        String phone = request.param("phone");
        if (!phone.matches("1[3-9]\\d{9}")) {
            return ChannelServer.result(0, "ok").put("data", new JSONObject().put("code", -14).put("msg", "bad number"));
        }
        String seq = random();
        String code = String.valueOf(100000 + RANDOM.nextInt(900000));
        SMS_SENT.put(seq, phone + " " + code);
        INBOX.put(phone, code);
        return ChannelServer.result(0, "ok").put("smsSeq", seq).put("data", new JSONObject().put("code", 0)
                .put("messageid", random()).put("msg", "sent").put("session", seq).put("fee_num", 1));
    }

    /** The code entered for an SMS (smsSeq, verifyCode): the ticket that signs its number in. */
    private static JSONObject smsVerify(ChannelServer.Request request) throws JSONException {
        String sent = SMS_SENT.get(request.param("smsSeq"));
        if (sent == null) {
            return ChannelServer.result(1, "code expired").put("flag", 12003);
        }
        if (!sent.endsWith(" " + request.param("verifyCode"))) {
            return ChannelServer.result(1, "wrong code").put("flag", 12005);
        }
        SMS_SENT.remove(request.param("smsSeq"));
        String ticket = random();
        CODE_TICKETS.put(ticket, sent.substring(0, sent.indexOf(' ')));
        return ChannelServer.result(0, "ok").put("ticket", ticket);
    }

    /**
     * A sign-in by type: "9" the one-tap grant (atk), "10" the SMS code's ticket with its phone,
     * "2" the stored refresh token (rtk) of the open id; the account's new tokens.
     */
    private static JSONObject login(ChannelServer.Request request) throws JSONException {
        String openId = request.param("openid");
        Account account = null;
        if ("9".equals(request.param("type"))) {
            String granted = GRANTS.remove(request.param("atk"));
            account = granted != null && granted.equals(openId) ? ACCOUNTS.get(openId) : null;
        } else if ("10".equals(request.param("type"))) {
            String phone = CODE_TICKETS.remove(request.param("ticket"));
            account = phone != null && phone.equals(request.param("phone")) ? account(phone, request.param("channel")) : null;
        } else if ("2".equals(request.param("type"))) {
            account = byToken(request.param("rtk"), openId);
            account = account != null && account.refreshToken.equals(request.param("rtk")) ? account : null;
        }
        if (account == null) {
            return ChannelServer.result(1, "phone login fail");
        }
        boolean first = account.accessToken.isEmpty();
        TOKENS.remove(account.accessToken);
        account.accessToken = random();
        account.accessExpire = now() + ACCESS_TOKEN_SECONDS;
        TOKENS.put(account.accessToken, account.openId);
        if (account.refreshToken.isEmpty() || !"2".equals(request.param("type"))) {
            TOKENS.remove(account.refreshToken);
            account.refreshToken = random();
            TOKENS.put(account.refreshToken, account.openId);
        }
        return answer(account, first);
    }

    /** A stored access token (atk) of the open id, checked: the login as it stands. */
    private static JSONObject checkToken(ChannelServer.Request request) throws JSONException {
        Account account = byToken(request.param("atk"), request.param("openid"));
        if (account == null || !account.accessToken.equals(request.param("atk")) || account.accessExpire <= now()) {
            return ChannelServer.result(1, "access token invalid");
        }
        return answer(account, false);
    }

    private static JSONObject answer(Account account, boolean first) throws JSONException {
        String pf = "phone_m_" + account.regChannel;
        return ChannelServer.result(0, "ok").put("atk", account.accessToken).put("rtk", account.refreshToken)
                .put("openid", account.openId).put("first", first ? 1 : 0).put("rtk_expire", REFRESH_TOKEN_SECONDS)
                .put("regChannel", account.regChannel).put("pf", pf).put("pfKey", hash(account.openId + "/" + pf));
    }

    /** The account of a number (open id from the number), made at its first sign-in. */
    private static Account account(String phone, String channel) {
        String openId = "p" + hash("phone/" + phone).substring(0, 31).toUpperCase();
        Account account = ACCOUNTS.get(openId);
        if (account == null) {
            account = new Account(openId, channel.isEmpty() ? "00000000" : channel);
            ACCOUNTS.put(openId, account);
        }
        return account;
    }

    private static Account byToken(String token, String openId) {
        String owner = token.isEmpty() ? null : TOKENS.get(token);
        return owner != null && owner.equals(openId) ? ACCOUNTS.get(owner) : null;
    }

    private static String random() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
