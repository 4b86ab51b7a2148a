// Stand-in for the Beacon analytics SDK's event (not served by any registry).
package com.tencent.ydkbeacon.event.open;

import java.util.HashMap;
import java.util.Map;

public class BeaconEvent {
    String appKey;
    String code;
    EventType type = EventType.NORMAL;
    boolean succeed = true;
    final Map<String, String> params = new HashMap<String, String>();

    private BeaconEvent() {
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return (appKey == null ? "" : appKey + "/") + code + " " + type + " " + succeed + " " + params;
    }

    public static class Builder {
        private final BeaconEvent event = new BeaconEvent();

        public Builder withAppKey(String appKey) {
            event.appKey = appKey;
            return this;
        }

        public Builder withCode(String code) {
            event.code = code;
            return this;
        }

        public Builder withType(EventType type) {
            event.type = type;
            return this;
        }

        public Builder withIsSucceed(boolean succeed) {
            event.succeed = succeed;
            return this;
        }

        public Builder withParams(Map<String, String> params) {
            if (params != null) {
                event.params.putAll(params);
            }
            return this;
        }

        public BeaconEvent build() {
            return event;
        }
    }
}
