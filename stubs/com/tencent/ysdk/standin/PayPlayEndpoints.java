// Stand-in for the channel server's pay and anti-addiction endpoints (part of ChannelServer): the
// app store sandbox's pay settings, the encoding of a sandbox pay request, and the play-time
// reports, each answer computed from the request. A user may play ysdk.play_limit seconds a day
// (system property, default 5400); once they are used up, a play-time report's answer, and a
// login's anti-addiction rules (judgeLoginData, which SignInServer's answers carry), hold the notice
// that ends the game.
package com.tencent.ysdk.standin;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class PayPlayEndpoints {
    /** The salt that the SDK puts before the token to make the Midas key's AES key. */
    private static final String MIDAS_KEY_SALT = "<MIDAS_KEY_SALT>";
    private static final SecureRandom RANDOM = new SecureRandom();
    /** Seconds played, by open id and day. */
    private static final Map<String, Long> PLAYED = new ConcurrentHashMap<String, Long>();

    private PayPlayEndpoints() {
    }

    /**
     * The sandbox's pay settings (GET, common parameters): the game's offer id, and its Midas key
     * (the hex MD5 of offer id and open id) sent AES-encrypted with the salt and a fresh token.
     */
    static JSONObject sandboxConfig(ChannelServer.Request request) throws JSONException {
        String offerId = request.param("offerid");
        if (offerId.isEmpty()) {
            return ChannelServer.result(1, "no offerid");
        }
        try {
            String midasKey = hex(MessageDigest.getInstance("MD5")
                    .digest((offerId + request.param("openid")).getBytes(StandardCharsets.UTF_8)));
            byte[] tokenBytes = new byte[8];
            RANDOM.nextBytes(tokenBytes);
            String token = hex(tokenBytes);
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec((MIDAS_KEY_SALT + token).getBytes(StandardCharsets.UTF_8), "AES"));
            String encrypted = hex(cipher.doFinal(midasKey.getBytes(StandardCharsets.UTF_8)));
            return ChannelServer.result(0, "ok").put("data", new JSONObject().put("offerid", offerId)
                    .put("midasKey", encrypted).put("midasToken", token));
        } catch (Exception e) {
            return ChannelServer.result(-1, String.valueOf(e.getMessage()));
        }
    }

    /**
     * Encodes a sandbox pay request (POST pay_info, the request's JSON) for the app store: the
     * JSON in Base64, once it names the buyer and the offer.
     */
    static JSONObject encodePayInfo(ChannelServer.Request request) throws JSONException {
        JSONObject payInfo;
        try {
            payInfo = new JSONObject(request.param("pay_info"));
        } catch (JSONException e) {
            return ChannelServer.result(1, "bad pay_info");
        }
        if (payInfo.optString("openId").isEmpty() || payInfo.optString("offerId").isEmpty()) {
            return ChannelServer.result(1, "pay_info without openId or offerId");
        }
        String encoded = Base64.getEncoder().encodeToString(payInfo.toString().getBytes(StandardCharsets.UTF_8));
        return ChannelServer.result(0, "ok").put("data", new JSONObject().put("encodedPayInfo", encoded));
    }

    /**
     * A play-time report (POST report_type 12, duration) adds to the user's time today and
     * answers the time left; with none left, the notice that ends the game. A notice carried out
     * (report_type 13) is taken as it is.
     */
    static JSONObject antiAddictionReport(ChannelServer.Request request) throws JSONException {
        String openId = request.param("openid");
        if (openId.isEmpty()) {
            return ChannelServer.result(1, "not signed in");
        }
        if (!"12".equals(request.param("report_type"))) {
            return ChannelServer.result(0, "ok");
        }
        long duration;
        try {
            duration = Math.max(0, Long.parseLong(request.param("duration")));
        } catch (NumberFormatException e) {
            return ChannelServer.result(1, "bad duration");
        }
        long played = PLAYED.merge(openId + "/" + LocalDate.now(), duration, Long::sum);
        return limit(ChannelServer.result(0, "ok"), played);
    }

    /**
     * The anti-addiction rules that a login's answer carries (judgeLoginData): a registered user,
     * with the time left today and, with none left, the notice that ends the game.
     */
    static String judgeLoginData(String openId) throws JSONException {
        Long played = PLAYED.get(openId + "/" + LocalDate.now());
        return limit(new JSONObject().put("realName", 0), played == null ? 0 : played).toString();
    }

    private static JSONObject limit(JSONObject answer, long played) throws JSONException {
        long remain = Math.max(0, Long.getLong("ysdk.play_limit", 5400) - played);
        answer.put("remainTime", remain);
        if (remain == 0) {
            answer.put("instruction", new JSONObject().put("type", 2).put("modal", 1).put("ruleFamily", "play_time")
                    .put("title", "Time is up").put("content", "You have played " + played / 60
                            + " minutes today, all the time allowed. The game ends now.").put("url", ""));
        }
        return answer;
    }

    private static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(String.format("%02X", b));
        }
        return text.toString();
    }
}
