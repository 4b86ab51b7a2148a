/*
 * Parses the yyb_extra object of a JSON object into a guid and a plugin version. The shared EMPTY
 * instance is returned when the input is null, the object is missing or parsing throws.
 */
package com.tencent.ysdk.shell;

import org.json.JSONObject;

public class YybInfo {
    public static final YybInfo EMPTY = new YybInfo();

    private String guid = "";
    private int pluginVersion;

    public static YybInfo parse(JSONObject json) {
        return json == null ? EMPTY : parseExtra(json);
    }

    private static YybInfo parseExtra(JSONObject json) {
        try {
            YybInfo weInfo = new YybInfo();
            JSONObject weJson = json.optJSONObject("yyb_extra");
            if (weJson == null) {
                return EMPTY;
            }
            // optString and optInt return an empty string and 0 for missing keys, so a present but
            // empty yyb_extra yields a new instance holding those defaults rather than EMPTY.
            weInfo.guid = weJson.optString("guid");
            weJson.optString("deviceId");
            weInfo.pluginVersion = weJson.optInt("yybPluginVersion");
            return weInfo;
        } catch (Exception e) {
            Logger2.logError("YSDK", e.getMessage());
            return EMPTY;
        }
    }

    public String getGuid() {
        return guid;
    }

    @Override
    public String toString() {
        return "YybInfo{" +
                "guid='" + guid + '\'' +
                ", yybPluginVersion=" + pluginVersion +
                '}';
    }
}
