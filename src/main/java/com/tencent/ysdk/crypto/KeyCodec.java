package com.tencent.ysdk.crypto;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Turns a device id into the 16-byte key of the stored-data cipher (its MD5).
 */
public class KeyCodec {

    public static byte[] decodeToBytes(String key) throws NoSuchAlgorithmException {
        return MessageDigest.getInstance("MD5").digest((key == null ? "" : key).getBytes(Charset.forName("UTF-8")));
    }
}
