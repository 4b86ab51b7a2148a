package com.tencent.ysdk.framework;

import com.tencent.ysdk.framework.dynamic.manager.PluginManager;
import com.tencent.ysdk.shell.ReportUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * How the SDK was started: whether a downloaded plugin is loaded, reported once after the cold
 * launch.
 */
public class YSDKInitProvider {

    public static boolean isLoadPlugin() {
        return PluginManager.getInstance().getLoadedPluginInfo() != null;
    }

    public static void reportStatList() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("host_version", String.valueOf(YSDKFrameworkInfo.YSDK_PLUGIN_HOST_VERSION));
        params.put("plugin_version", String.valueOf(PluginManager.getInstance().getLoadedPluginVersion()));
        params.put("load_plugin", isLoadPlugin() ? "1" : "0");
        ReportUtil.reportSimpleEvent("YSDK_Init_Stat", 0, "init stat", params);
    }
}
