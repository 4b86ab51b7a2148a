package com.tencent.ysdk.shell;

import java.util.Map;

/**
 * What the login dialog offers: the platform bits (QQ 0x04, WeChat 0x08, phone 0x10; 0 offers QQ
 * and WeChat), whether it has a close button, and the protocol name to URL map of its privacy
 * text.
 */
public class LoginPlatformFlags {
    private final int loginType;
    private final boolean showCloseButton;
    private final Map protocols;

    public LoginPlatformFlags(int loginType) {
        this(loginType, true, null);
    }

    public LoginPlatformFlags(int loginType, boolean showCloseButton, Map protocols) {
        this.loginType = loginType;
        this.showCloseButton = showCloseButton;
        this.protocols = protocols;
    }

    public int getLoginType() {
        return loginType;
    }

    public boolean isShowCloseButton() {
        return showCloseButton;
    }

    public Map getProtocols() {
        return protocols;
    }
}
