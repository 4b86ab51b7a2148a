package com.tencent.ysdk.crypto;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-GCM with the given key for the values the SDK keeps in its databases: each cipher text is a
 * random 12-byte IV followed by the sealed value, in Base64. Values stored before in ECB mode still
 * read back.
 */
public class CryptoCipher {
    private static final int IV_LENGTH = 12;
    private static final SecureRandom RANDOM = new SecureRandom();
    private final SecretKeySpec key;

    public CryptoCipher(byte[] key) {
        this.key = new SecretKeySpec(key, "AES");
    }

    public String encryptToString(byte[] plain) throws GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        RANDOM.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
        byte[] sealed = cipher.doFinal(plain);
        byte[] ivAndSealed = new byte[IV_LENGTH + sealed.length];
        System.arraycopy(iv, 0, ivAndSealed, 0, IV_LENGTH);
        System.arraycopy(sealed, 0, ivAndSealed, IV_LENGTH, sealed.length);
        return Base64.encodeToString(ivAndSealed, Base64.NO_WRAP);
    }

    public byte[] decryptToBytes(String cipherText) throws GeneralSecurityException {
        byte[] ivAndSealed = Base64.decode(cipherText, Base64.NO_WRAP);
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, ivAndSealed, 0, IV_LENGTH));
            return cipher.doFinal(ivAndSealed, IV_LENGTH, ivAndSealed.length - IV_LENGTH);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            // a value stored before in ECB mode
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return cipher.doFinal(ivAndSealed);
        }
    }
}
