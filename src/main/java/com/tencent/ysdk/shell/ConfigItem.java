package com.tencent.ysdk.shell;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One switch rule of the cloud settings: {"key": "all" | "appid" | "openid", "version": n,
 * "enabled": 0 | 1, "values": [ids it names]}. DEFAULT, used while no rule applies, is off.
 */
public class ConfigItem {
    public static final ConfigItem DEFAULT = new ConfigItem("default", 0, false, new ArrayList<String>());

    private final String key;
    private final int version;
    private final boolean enabled;
    private final List<String> values;

    public ConfigItem(String key, int version, boolean enabled, List<String> values) {
        this.key = key;
        this.version = version;
        this.enabled = enabled;
        this.values = values;
    }

    public static ConfigItem fromJson(JSONObject json) {
        List<String> values = new ArrayList<String>();
        JSONArray array = json.optJSONArray("values");
        for (int i = 0; array != null && i < array.length(); i++) {
            values.add(array.optString(i));
        }
        return new ConfigItem(json.optString("key", "all"), json.optInt("version", 0),
                json.optInt("enabled", 0) == 1, values);
    }

    public String getKey() {
        return key;
    }

    public int getVersion() {
        return version;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean matches(String value) {
        return values.contains(value);
    }

    @Override
    public String toString() {
        return key + " v" + version + (enabled ? " on " : " off ") + values;
    }
}
