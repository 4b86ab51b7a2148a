/*
 * Static helpers move values between SQLite cursors and ContentValues, and some string columns are
 * encrypted with one CryptoCipher that is built on first use from a key derived from the device's
 * Android ID. The put* methods write rows. putEncrypted stores the plain text when encryption
 * fails or returns nothing. decrypt returns its input unchanged when decryption fails, so
 * getDecryptedString reads back rows written either way. All subclasses share the one static
 * cipher.
 */
package com.tencent.ysdk.shell;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.tencent.ysdk.crypto.CryptoCipher;
import com.tencent.ysdk.crypto.KeyCodec;
import com.tencent.ysdk.shell.framework.YSDKCore;

public abstract class EncryptedDbHelper {
    /**
     * Shared by every subclass. It is set on the first successful getCipher call and reused after
     * that.
     */
    protected static CryptoCipher cipher;

    protected static CryptoCipher getCipher() {
        try {
            // If the constructor throws, the field stays null and this call returns null. The next
            // call tries again. Callers run getCipher inside try blocks, so a null cipher leads to
            // their fallback paths.
            if (cipher == null) {
                cipher = new CryptoCipher(getKeyBytes());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cipher;
    }

    /**
     * 获取解密后的字段
     */
    protected static String getDecryptedString(Cursor cursor, String column) {
        String cipherText = cursor.getString(cursor.getColumnIndex(column));
        return decrypt(cipherText);
    }

    protected static String decrypt(String cipherText) {
        // Null or empty input, a thrown exception or a null result all return the stored text as
        // it is. Values that putEncrypted stored as plain text therefore read back unchanged.
        if (!TextUtils.isEmpty(cipherText)) {
            try {
                byte[] plain = getCipher().decryptToBytes(cipherText);
                if (plain != null) {
                    // Uses the platform default charset, the same one value.getBytes() uses in
                    // putEncrypted, so text written and read on the same device round-trips.
                    return new String(plain);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cipherText;
    }

    /**
     * 存入int值
     */
    protected static void putInt(ContentValues values, String key, int value) {
        values.put(key, value);
    }

    /**
     * 存入long值
     */
    protected static void putLong(ContentValues values, String key, long value) {
        values.put(key, value);
    }

    /**
     * 存入加密后的字段
     */
    protected static void putEncrypted(ContentValues values, String key, String value) {
        // Null and empty values are both stored as "", never as SQL NULL.
        if (!TextUtils.isEmpty(value)) {
            try {
                String result = getCipher().encryptToString(value.getBytes());
                if (!TextUtils.isEmpty(result)) {
                    values.put(key, result);
                } else {
                    values.put(key, value);
                }
            } catch (Exception e) {
                e.printStackTrace();
                values.put(key, value);
            }
        } else {
            values.put(key, "");
        }
    }

    /**
     * 获取long值
     */
    protected static long getLong(Cursor cursor, String column) {
        return cursor.getLong(cursor.getColumnIndex(column));
    }

    /**
     * 存入字段
     */
    protected static void putPlain(ContentValues values, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            values.put(key, value);
        } else {
            values.put(key, "");
        }
    }

    /**
     * Takes the Android ID from the SDK's application context and decodes it with KeyCodec. If
     * either step throws, the error is logged and the value set before that try block is kept.
     */
    protected static byte[] getKeyBytes() {
        String key = "";
        try {
            key = DeviceInfo2.getDeviceAndroidId(YSDKCore.getInstance().getAppContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] keyBytes = new byte[0];
        try {
            keyBytes = KeyCodec.decodeToBytes(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return keyBytes;
    }

    /**
     * 获取字段值
     */
    protected static String getString(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndex(column));
    }
}
