package com.tencent.ysdk.shell;

/**
 * Picks the LoginHandler for a cloud-game login mode.
 */
public class LoginDispatcher {

    public static LoginHandler forMode(int loginMode) {
        if (PackageUtil.isFreeLoginMode(loginMode)) {
            return new FreeLoginHandler();
        }
        if (loginMode == PackageUtil.MODE_GAME_INNER) {
            return new GameInnerLoginHandler();
        }
        return new UnsupportedLoginHandler();
    }
}
