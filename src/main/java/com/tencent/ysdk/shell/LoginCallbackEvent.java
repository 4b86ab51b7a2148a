package com.tencent.ysdk.shell;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells the cloud-game client that the game's login callback was called, for which open id.
 */
public class LoginCallbackEvent extends RemoteEvent {
    private final String openId;

    private LoginCallbackEvent(Builder builder) {
        this.openId = builder.openId;
    }

    @Override
    public String getEventType() {
        return "YSDK_LOGIN_CALLBACK_EVENT";
    }

    @Override
    public String getData() {
        JSONObject data = new JSONObject();
        try {
            data.put("openId", openId);
        } catch (JSONException e) {
            Logger2.error("YSDK_CG_LOGIN", "LoginCallbackEvent " + e.getMessage());
        }
        return data.toString();
    }

    public static class Builder {
        private String openId;

        public Builder setOpenId(String openId) {
            this.openId = openId;
            return this;
        }

        public LoginCallbackEvent build() {
            return new LoginCallbackEvent(this);
        }
    }
}
