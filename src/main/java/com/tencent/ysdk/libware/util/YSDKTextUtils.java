package com.tencent.ysdk.libware.util;

public class YSDKTextUtils {

    /**
     * True for null, "" and text of blanks only.
     */
    public static boolean ckIsEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
