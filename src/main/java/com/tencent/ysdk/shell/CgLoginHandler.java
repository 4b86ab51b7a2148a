package com.tencent.ysdk.shell;

/**
 * Asks the cloud-game client to sign the player in with a platform ("qq", "wechat", "phone").
 */
interface CgLoginHandler {
    /**
     * True when the client takes the sign-in over.
     */
    boolean loginWith(String platform);
}
