// Stand-in for the cloud-gaming client SDK (not served by any registry). No cloud-gaming client
// hosts the game here. Two Java system properties are its setting: "cgsdk.cloud_env" ("true" when
// the game runs in a cloud environment) and "cgsdk.login" (the sign-ins the client offers, comma
// separated: qq, wechat, phone). Game events are only logged under the tag "CgSdk". No one can
// sign in through the client here, so a sign-in it takes over ends in its AUTH_LOGIN_CANCEL_FAIL
// event.
package com.tencent.gamematrixsdk;

import android.util.Log;

import java.util.Arrays;

public class CgSdk {
    private static final String TAG = "CgSdk";
    private static final CgSdk instance = new CgSdk();
    private CgSdkEvent listener;
    private boolean initialized;

    public static CgSdk getInstance() {
        return instance;
    }

    public synchronized void register(CgSdkEvent listener) {
        this.listener = listener;
    }

    public synchronized void init() {
        initialized = true;
        Log.i(TAG, "init, cloud env " + isCloudGameEnv());
    }

    public boolean isCloudGameEnv() {
        return Boolean.parseBoolean(System.getProperty("cgsdk.cloud_env", "false"));
    }

    public synchronized void sendGameEvent(String payload) {
        if (!initialized) {
            throw new IllegalStateException("CgSdk is not initialized");
        }
        Log.i(TAG, "game event " + payload);
    }

    /**
     * True when the client offers this sign-in and takes it over.
     */
    public boolean loginWith(String platform) {
        String offered = System.getProperty("cgsdk.login", "");
        if (!isCloudGameEnv() || !Arrays.asList(offered.split(",")).contains(platform)) {
            return false;
        }
        CgSdkEvent current;
        synchronized (this) {
            current = listener;
        }
        Log.i(TAG, "login with " + platform + ": no sign-in here");
        if (current != null) {
            current.onClientEvent("{\"eventType\":\"AUTH_LOGIN_CANCEL_FAIL\",\"data\":\"\"}");
        }
        return true;
    }
}
