/*
 * Keeps a process-wide set of config rules keyed by scope and answers whether the switch is on.
 * Rules are stored one per key through addConfig, and a duplicate replaces the stored rule only
 * when its version is not lower. applyConfig parses the sdk_conf JSON and hands it to
 * ConfigResolver. isSwitchOn takes the most specific scope present, in the order openid, appid,
 * all, and otherwise falls back to ConfigItem.DEFAULT.
 */
package com.tencent.ysdk.shell;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ConfigManager {
    /**
     * Static, so every caller shares the same rules. The map is raw, so every value read from it
     * is cast to ConfigItem.
     */
    private static final Map configs = new HashMap<>();
    private static volatile ConfigManager instance;
    private String boundOpenId = "";

    private ConfigManager() {
    }

    /**
     * Example: with rules under "all" and "appid", the "appid" rule is chosen. Keys other than
     * these three can be stored, but this method never returns them.
     */
    private ConfigItem pickConfig() {
        if (configs.isEmpty()) {
            return ConfigItem.DEFAULT;
        }

        if (configs.containsKey("openid")) {
            return (ConfigItem) configs.get("openid");
        }

        if (configs.containsKey("appid")) {
            return (ConfigItem) configs.get("appid");
        }

        if (configs.containsKey("all")) {
            return (ConfigItem) configs.get("all");
        }

        return ConfigItem.DEFAULT;
    }

    /**
     * Example: a stored version 3 is replaced by an item with version 3 or 5, but not by one with
     * version 2.
     */
    private void putConfig(@NonNull ConfigItem item) {
        if (!configs.containsKey(item.getKey())) {
            configs.put(item.getKey(), item);
        } else {
            if (((ConfigItem) configs.get(item.getKey())).getVersion() <= item.getVersion()) {
                configs.put(item.getKey(), item);
            }
        }
    }

    /**
     * Double-checked locking. The volatile field makes the instance created inside the lock
     * visible to other threads.
     */
    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Checks every stored rule, whatever its scope. A null or empty string gives false.
     */
    public boolean matchesAny(String str) {
        if (TextUtils.isEmpty(str))
            return false;

        if (!configs.isEmpty()) {
            Iterator itr = configs.entrySet().iterator();
            while (itr.hasNext()) {
                Map.Entry entry = (Map.Entry) itr.next();

                if ((entry != null) && (((ConfigItem) entry.getValue()).matches(str))) {
                    return true;
                }
            }
        }
        return false;
    }


    void addConfig(ConfigItem item) {
        // Uses the same class lock that getInstance uses when creating the instance. Null items
        // are ignored.
        synchronized (ConfigManager.class) {
            if (item != null) {
                Logger2.debug("YSDK.YSDKConfigManager", "addYSDKConfig config= " + item.toString());
                putConfig(item);
            }
        }
    }

    /**
     * The user whose rules apply: set before applyConfig so "openid" rules can be matched.
     */
    public void bindUser(int platform, String openId) {
        boundOpenId = openId;
    }

    String getBoundOpenId() {
        return boundOpenId;
    }

    /**
     * Applies the cloud settings' sdk_conf (a JSON object of rule arrays) through ConfigResolver.
     */
    public void applyConfig(String sdkConf) {
        try {
            // JSON errors are logged rather than thrown. A string that is not a JSON object never
            // reaches resolveConfig.
            new ConfigResolver().resolveConfig(new JSONObject(sdkConf));
        } catch (JSONException e) {
            Logger2.error("YSDK.YSDKConfigManager", "bad sdk_conf " + sdkConf);
        }
    }

    public boolean isSwitchOn() {
        ConfigItem item = pickConfig();
        return item.isEnabled();
    }


}
