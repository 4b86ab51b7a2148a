package com.tencent.ysdk.shell;

/**
 * Logs in with the launch info of one cloud-game login mode.
 */
public interface LoginHandler {
    void login(CGInfo cgInfo, LoginCallback callback);
}
