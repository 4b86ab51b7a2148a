/*
 * Converts between byte arrays and uppercase hexadecimal text, and between strings and the hex of
 * their UTF-8 bytes. Empty input is treated unevenly: bytesToHex returns null, hexToBytes returns
 * an empty array and stringToHex returns an empty string.
 */
package com.tencent.ysdk.shell;

import android.text.TextUtils;

import java.nio.charset.Charset;

public class HexUtils2 {
    private static final char[]  hexChars = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    public static final byte[]  emptyBytes = new byte[0];

    public static byte hexCharToByte(char c) {
        if (c >= '0' && c <= '9') {
            return (byte) (c - '0');
        } else if (c >= 'a' && c <= 'f') {
            return (byte) (c - 'a' + 10);
        } else if (c >= 'A' && c <= 'F') {
            return (byte) (c - 'A' + 10);
        }

        // Any non-hex character decodes as 0 instead of failing.
        return 0;
    }

    public static String bytesToHex(byte[]  hch) {
        if (hch == null || hch.length == 0) {
            return null;
        }

        char[]  buf = new char[hch.length * 2];
        int     j  = 0;

        for (int  i = 0; i < hch.length; i++) {
            byte    b = hch[i];
            // Masking after the shift drops sign extension: byte 0xA5 (-91) gives nibbles 0xA and
            // 0x5, so "A5".
            buf[j++]  = hexChars[(b >>> 4) & 0x0f];
            buf[j++]  = hexChars[b & 0x0f];
        }
        return new String(buf);
    }

    public static byte[] hexToBytes(String  hch) {
        if (hch == null || hch.equals("")) {
            return emptyBytes;
        }

        // An odd-length string loses its last character, since only length / 2 pairs are read.
        byte[]  bts = new byte[hch.length() / 2];
        int     m   = 0;
        int     n   = 0;

        for (int  i = 0; i < bts.length; i++) {
            m      = i * 2;
            n      = m + 1;
            int  t = hexCharToByte(hch.charAt(m)) * 0x10 + hexCharToByte(hch.charAt(n));
            // Pairs above 127 wrap when cast: "FF" gives 255, stored as -1.
            bts[i] = (byte) t;
        }
        return bts;
    }

    public static String hexToString(String  hex) {
        return new String(HexUtils2.hexToBytes(hex), Charset.forName("UTF-8"));
    }

    public static String stringToHex(String  str) {
        return TextUtils.isEmpty(str) ? "" : HexUtils2.bytesToHex(str.getBytes(Charset.forName("UTF-8")));
    }

}
