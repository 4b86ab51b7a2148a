// Stand-in for TopOn's public ad error (com.anythink.core.api.AdError), which no registry serves:
// the SDK's own code and the TopOn adapters read it; this one carries the four values they read.
package com.anythink.core.api;

public class AdError {

    private final String code;
    private final String desc;
    private final String platformCode;
    private final String platformMSG;

    public AdError(String code, String desc, String platformCode, String platformMSG) {
        this.code = code;
        this.desc = desc;
        this.platformCode = platformCode;
        this.platformMSG = platformMSG;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getPlatformCode() {
        return platformCode;
    }

    public String getPlatformMSG() {
        return platformMSG;
    }

    /** The whole error as one line, for logs. */
    public String printStackTrace() {
        return "code:" + code + ", desc:" + desc + ", platformCode:" + platformCode
                + ", platformMSG:" + platformMSG;
    }

    @Override
    public String toString() {
        return printStackTrace();
    }
}
