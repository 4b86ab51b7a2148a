/*
 * Reads sandbox payment settings from a server response: the offerid under data, and a key
 * decrypted from hex with AES. The AES key string is built from the response's midasToken, and
 * failures are logged and give an empty key.
 */
package com.tencent.ysdk.shell;


import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class SandboxPayConfig extends BaseResponse {

    public String offerId;
    public String midasKey;

    @Override public void onResponse(SafeJsonObject safeObj) {
        try {
            Logger2.info("sandbox_pay", "parseJson");
            JSONObject data = safeObj.getJSONObject("data");
            offerId = data.getString("offerid");
            midasKey = parseMidasKey(data);
        } catch (JSONException e) {
            // A missing data object or offerid leaves both fields as they were; parseMidasKey
            // handles its own errors.
            Logger2.info("sandbox_pay", e);
        }
    }

    public static String parseMidasKey(JSONObject data) {
        Logger2.info("sandbox_pay", "getMidasKeyFromJson");
        if (data == null) return "";
        String midasKey = "";
        try {
            String key = data.getString("midasKey");
            String midasToken = data.getString("midasToken");
            Logger2.info("sandbox_pay", "getMidasKeyFromJson: midasKey and midasToken read");
            // The token is appended to a fixed prefix. The default-charset bytes of the result
            // must be 16, 24 or 32 long for AES, or decryption fails and "" is returned.
            String realKey = "<MIDAS_KEY_SALT>" + midasToken;
            midasKey = decryptMidasKey(HexUtils2.hexToBytes(key), realKey);
        } catch (Exception e) {
            Logger2.info("sandbox_pay", e);
        }
        return midasKey;
    }

    public static String decryptMidasKey(byte[] data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
            // With NoPadding the hex-decoded input must be a multiple of 16 bytes, and any padding
            // in the plaintext stays in the returned string.
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            byte[] bytes = cipher.doFinal(data);
            return new String(bytes, "utf-8");
        } catch (Exception e) {
            Logger2.info("sandbox_pay", e);
            return "";
        }
    }
}
