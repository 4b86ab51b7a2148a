package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.YSDKFrameworkInfo;
import com.tencent.ysdk.shell.framework.YSDKCore;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * "plugin_rules" of the cloud settings, and the host-version check of a plugin.
 */
public class PluginConfigHandler implements ConfigRule {

    /**
     * True when this shell's host version lies in [minHostVersion, maxHostVersion].
     */
    public static boolean isHostVersionInRange(int maxHostVersion, int minHostVersion) {
        int host = YSDKFrameworkInfo.YSDK_PLUGIN_HOST_VERSION;
        return host >= minHostVersion && host <= maxHostVersion;
    }

    /**
     * Each rule whose host range fits this shell starts PluginDownloader on its plugin.
     */
    @Override
    public void resolve(JSONArray rules) {
        Logger2.debug("YSDK_PLUGIN", "plugin rules: " + rules);
        for (int i = 0; i < rules.length(); i++) {
            JSONObject rule = rules.optJSONObject(i);
            if (rule == null) {
                continue;
            }
            PluginConfig config = PluginConfig.fromJson(rule);
            if (isHostVersionInRange(config.getMaxHostVersion(), config.getMinHostVersion())) {
                PluginDownloader.getInstance().startDownload(YSDKCore.getInstance().getAppContext(), config);
            }
        }
    }
}
