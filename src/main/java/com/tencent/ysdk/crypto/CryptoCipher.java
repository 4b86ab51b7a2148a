package com.tencent.ysdk.crypto;

import android.util.Base64;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES with the given key for the values the SDK keeps in its databases; cipher text is Base64.
 */
public class CryptoCipher {
    private final SecretKeySpec key;

    public CryptoCipher(byte[] key) {
        this.key = new SecretKeySpec(key, "AES");
    }

    public String encryptToString(byte[] plain) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64.encodeToString(cipher.doFinal(plain), Base64.NO_WRAP);
    }

    public byte[] decryptToBytes(String cipherText) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(Base64.decode(cipherText, Base64.NO_WRAP));
    }
}
