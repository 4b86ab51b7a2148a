// Stand-in for the cloud-gaming client SDK (not served by any registry). No cloud-gaming client
// hosts the game here. Two Java system properties are its setting: "cgsdk.cloud_env" ("true" when
// the game runs in a cloud environment) and "cgsdk.login" (the launch info of the user signed in at
// the client, JSON: loginMode, loginChannel 0 QQ or 1 WeChat, cloudUserID, cloudToken, ...; none:
// no one is signed in there). The client offers the sign-in of that launch info's channel: when the
// game hands it over (loginWith), the client answers with its free login event, which carries the
// launch info. Game events are only logged under the tag "CgSdk".
package com.tencent.gamematrixsdk;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class CgSdk {
    private static final String TAG = "CgSdk";
    private static final String[] CHANNELS = {"qq", "wechat"};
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
     * True when the client offers this sign-in (qq, wechat, phone) and takes it over.
     */
    public boolean loginWith(String platform) {
        String launchInfo = System.getProperty("cgsdk.login", "");
        int channel;
        try {
            channel = new JSONObject(launchInfo).optInt("loginChannel", -1);
        } catch (JSONException e) {
            channel = -1;
        }
        if (!isCloudGameEnv() || channel < 0 || channel >= CHANNELS.length || !CHANNELS[channel].equals(platform)) {
            return false;
        }
        CgSdkEvent current;
        synchronized (this) {
            current = listener;
        }
        Log.i(TAG, "login with " + platform);
        if (current != null) {
            StringBuilder hex = new StringBuilder();
            for (byte b : launchInfo.getBytes(StandardCharsets.UTF_8)) {
                hex.append(String.format("%02X", b));
            }
            current.onClientEvent("{\"eventType\":\"CG_YSDK_FREE_LOGIN_EVENT\",\"data\":\"" + hex + "\"}");
        }
        return true;
    }
}
