package com.tencent.ysdk.framework.common;

/**
 * Login platforms. val() is the id that UserLoginRet.platform and the other results carry, and
 * pfStr() the name sent in reports.
 */
public enum ePlatform {
    None(0, "none"),
    QQ(1, "qq"),
    WX(2, "wx"),
    MyApp(3, "myapp"),
    Guest(7, "guest"),
    FreeLogin(8, "freelogin"),
    Phone(9, "phone");

    private final int value;
    private final String pf;

    ePlatform(int value, String pf) {
        this.value = value;
        this.pf = pf;
    }

    public int val() {
        return value;
    }

    public String pfStr() {
        return pf;
    }

    public String platformStr() {
        return name();
    }

    /**
     * An unknown id gives None.
     */
    public static ePlatform getEnum(int value) {
        for (ePlatform platform : values()) {
            if (platform.value == value) {
                return platform;
            }
        }
        return None;
    }
}
