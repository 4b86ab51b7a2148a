package com.tencent.ysdk.shell;

import com.tencent.ysdk.shell.framework.YSDKCore;

/**
 * Addresses of the server's command APIs: the configured server domain plus /cmd/ and the
 * command's name, e.g. /cmd/QQCodeLogin.
 */
public class ServerUrls {
    public static String getUrl(String command) {
        return YSDKCore.getInstance().getServerDomain() + "/cmd/" + command;
    }
}
