package com.tencent.ysdk.shell;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts (mode 1, Cipher.ENCRYPT_MODE) or decrypts (mode 2, Cipher.DECRYPT_MODE) a file with
 * AES, keyed by the MD5 of key. Returns false, leaving no output, when that fails.
 */
public class FileTransformer {

    public boolean transform(int mode, File input, File output, String key) {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes(Charset.forName("UTF-8")));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(keyBytes, "AES"));
            in = new CipherInputStream(new FileInputStream(input), cipher);
            out = new FileOutputStream(output);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            Logger2.error("YSDK_FILE", "transform " + input + " failed: " + e.getMessage());
            StreamUtil.closeQuietly(out);
            out = null;
            output.delete();
            return false;
        } finally {
            StreamUtil.closeQuietly(in);
            StreamUtil.closeQuietly(out);
        }
    }
}
