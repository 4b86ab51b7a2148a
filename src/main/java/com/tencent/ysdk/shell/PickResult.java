package com.tencent.ysdk.shell;

/**
 * The way a phone sign-in was started, as its login type tag ("9" one-tap, "10" SMS code, "11"
 * the cloud host's one-tap).
 */
public class PickResult {
    private String code = "";

    public void setCode(String code) {
        this.code = code;
    }

    public String getLoginType() {
        return code;
    }
}
