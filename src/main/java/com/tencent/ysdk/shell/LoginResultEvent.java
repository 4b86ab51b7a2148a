package com.tencent.ysdk.shell;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells the cloud-game client how a login ended: success, open id, platform name, flag and
 * message.
 */
public class LoginResultEvent extends RemoteEvent {
    private final boolean success;
    private final String openId;
    private final String platform;
    private final int flag;
    private final String message;

    private LoginResultEvent(Builder builder) {
        this.success = builder.success;
        this.openId = builder.openId;
        this.platform = builder.platform;
        this.flag = builder.flag;
        this.message = builder.message;
    }

    @Override
    public String getEventType() {
        return "YSDK_LOGIN_RESULT_EVENT";
    }

    @Override
    public String getData() {
        JSONObject data = new JSONObject();
        try {
            data.put("success", success);
            data.put("openId", openId);
            data.put("platform", platform);
            data.put("flag", flag);
            data.put("message", message);
        } catch (JSONException e) {
            Logger2.error("YSDK_CG_LOGIN", "LoginResultEvent " + e.getMessage());
        }
        return data.toString();
    }

    public static class Builder {
        private boolean success;
        private String openId;
        private String platform;
        private int flag;
        private String message;

        public Builder setSuccess(boolean success) {
            this.success = success;
            return this;
        }

        public Builder setOpenId(String openId) {
            this.openId = openId;
            return this;
        }

        public Builder setPlatform(String platform) {
            this.platform = platform;
            return this;
        }

        public Builder setFlag(int flag) {
            this.flag = flag;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public LoginResultEvent build() {
            return new LoginResultEvent(this);
        }
    }
}
