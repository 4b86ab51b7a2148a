package com.tencent.ysdk.shell;

import com.tencent.ysdk.shell.framework.YSDKCore;

/**
 * A run inside the app store's sandbox, which ysdkconf.ini's YSDK_SANDBOX_SWITCH declares. There
 * pay goes through the app store (SandboxPayManager) with the offer id and Midas key that
 * ConfigRequest fetched, and WeChat sign-in is not offered.
 */
public class SandboxHelper {
    private static volatile String offerId = "";
    private static volatile String midasKey = "";

    public static boolean isSandboxEnv() {
        return ConfigReader.getBoolean("YSDK_SANDBOX_SWITCH", false);
    }

    public static boolean isSandbox() {
        return isSandboxEnv();
    }

    /**
     * The game's package, which the app store hosts.
     */
    public static String getPackageName() {
        return YSDKCore.getInstance().getPackageName();
    }

    public static void setOfferId(String id) {
        offerId = id == null ? "" : id;
    }

    public static String getOfferId() {
        return offerId;
    }

    public static void setMidasKey(String key) {
        midasKey = key == null ? "" : key;
    }

    /**
     * The key that the sandbox's app signs goods with: the Midas key that ConfigRequest fetched.
     */
    public static String getSandboxAppId() {
        return midasKey;
    }

    /**
     * A QQ session in the sandbox: the QQ pay token, keyed by open id.
     */
    public static String getSessionType() {
        return "kp_actoken";
    }

    public static String getSessionId() {
        return "openid";
    }
}
