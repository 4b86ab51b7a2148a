package com.tencent.ysdk.shell;

/**
 * Signs the goods parameters of an order built in the SDK: the MD5 of the signed string, whose
 * parts include the key, so the server checks it by building the same string.
 */
public class SignatureHelper {
    public String sign(String source) {
        return Md5Util.stringMd5(source == null ? "" : source);
    }
}
