package com.tencent.ysdk.shell;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signing for requests that carry an Auth-Secret-Digest header.
 */
public class CryptoUtils {
    /**
     * HMAC-SHA256 of data under key; an empty array when signing fails.
     */
    public static byte[] hmac(byte[] data, byte[] key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(data);
        } catch (Exception e) {
            Logger2.error("YSDK_CRYPTO", "hmac fail " + e.getMessage());
            return new byte[0];
        }
    }
}
