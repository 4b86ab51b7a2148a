package com.tencent.ysdk.shell;

/**
 * The network type that NetworkUtils detects; the description is the name reported as apn.
 */
public enum DetectState {
    UN_DETECT("undetect"), NO_NETWORK("none"), WIFI("wifi"),
    CMWAP("cmwap"), CMNET("cmnet"), UNIWAP("uniwap"), UNINET("uninet"), CTWAP("ctwap"), CTNET("ctnet"),
    WAP3G("3gwap"), NET3G("3gnet"), WAP4G("4gwap"), NET4G("4gnet"),
    UNKNOW_WAP("unknown_wap"), UNKNOWN("unknown");

    private final String description;

    DetectState(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
