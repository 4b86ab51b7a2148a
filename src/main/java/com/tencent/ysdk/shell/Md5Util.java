/*
 * Computes MD5 digests of files, streams and UTF-8 strings and renders each as 32 uppercase hex
 * characters. Missing, empty or unreadable input yields an empty string rather than an exception.
 * fileMd5 opens and closes its own stream, while streamMd5 reads the caller's stream to the end
 * and leaves it open.
 */
package com.tencent.ysdk.shell;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    static public char HEX_DIGITS[] = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * Takes the raw bytes from the MD5 digest and converts them to the
     * hex-encoded format.
     *
     * @param bytes bytes
     * @return hex string
     */
    public static String bytesToHex(byte[] bytes) {
        // Only a 16-byte digest is accepted; null or any other length gives an empty string, and
        // that is how stringMd5 reports a null from md5Bytes.
        if (bytes == null || bytes.length != 16)
            return "";
        char chars[] = new char[32];
        int index = 0;
        for (byte b : bytes) {
            // The byte is sign-extended to int before the shift, and the 0xf mask keeps only the
            // high nibble. Example: (byte)0xAB is -85, and >>> 4 gives 0x0FFFFFFA, which masks to
            // 0xA, so the characters written are 'A' and 'B'.
            chars[index++] = HEX_DIGITS[b >>> 4 & 0xf];
            chars[index++] = HEX_DIGITS[b & 0xf];
        }
        return new String(chars);
    }

    public static String fileMd5(File file) {
        // A missing or zero-length file returns an empty string without being opened.
        if (!file.exists() || file.length() <= 0) {
            return "";
        }
        BufferedInputStream bfis = null;
        String result = "";
        try {
            bfis = new BufferedInputStream(new FileInputStream(file));
            result = streamMd5(bfis);
        } catch (FileNotFoundException ex) {

        } catch (OutOfMemoryError e) {

        } finally {
            StreamUtil.closeQuietly(bfis);
        }
        return result;
    }

    public static String streamMd5(InputStream ins) {
        try {
            MessageDigest digester = MessageDigest.getInstance("MD5");
            int len = 0;
            byte[] bytes = new byte[4196];
            int total_len = 0;
            while ((len = ins.read(bytes, 0, bytes.length)) != -1) {
                if (len > 0) {
                    digester.update(bytes, 0, len);
                    total_len += len;
                }
            }
            // A stream that yields zero bytes also returns an empty string rather than the digest
            // of empty input.
            if (total_len == 0)
                return "";
            bytes = digester.digest();
            return bytesToHex(bytes);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String stringMd5(String text) {
        return bytesToHex(md5Bytes(text));
    }

    /**
     * Returns null if MD5 is unavailable; a null text throws NullPointerException from getBytes,
     * which is not caught here.
     */
    public static byte[] md5Bytes(String text) {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        byte[] data = null;

        try {
            data = text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }

        md.update(data);
        return md.digest();
    }
}
