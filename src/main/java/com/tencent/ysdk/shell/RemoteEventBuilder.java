package com.tencent.ysdk.shell;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The event that tells the cloud-game client the SDK has started with it: the SDK and plug-in
 * versions.
 */
public class RemoteEventBuilder extends RemoteEvent {
    private String sdkVersion = "";
    private String pluginVersion = "";

    @Override
    public String getEventType() {
        return "YSDK_CG_INIT_RESULT_EVENT";
    }

    @Override
    public String getData() {
        JSONObject data = new JSONObject();
        try {
            data.put("sdkVersion", sdkVersion);
            data.put("pluginVersion", pluginVersion);
        } catch (JSONException e) {
            Logger2.debug("YSDK_CG_LOGIN", "init event data " + e.getMessage());
        }
        return data.toString();
    }

    public static class Builder {
        private final RemoteEventBuilder event = new RemoteEventBuilder();

        public Builder withSdkVersion(String sdkVersion) {
            event.sdkVersion = sdkVersion;
            return this;
        }

        public Builder withPluginVersion(String pluginVersion) {
            event.pluginVersion = pluginVersion;
            return this;
        }

        public RemoteEvent build() {
            return event;
        }
    }
}
