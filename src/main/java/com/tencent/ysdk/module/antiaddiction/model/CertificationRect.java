package com.tencent.ysdk.module.antiaddiction.model;

/**
 * Result of a real-name certification query: code 0 on success, msg the server's or the SDK's
 * message.
 */
public class CertificationRect {
    public int code;
    public String msg;

    public CertificationRect(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
