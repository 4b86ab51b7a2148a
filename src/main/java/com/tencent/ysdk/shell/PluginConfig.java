package com.tencent.ysdk.shell;

import org.json.JSONObject;

/**
 * One rule of the cloud settings' "plugin_rules": which plugin version to download, from where,
 * with which MD5, for which host versions, and within how many seconds of the start.
 */
public class PluginConfig {
    private int pluginVersion;
    private String downloadUrl;
    private String pluginMd5;
    private int maxHostVersion;
    private int minHostVersion;
    private int maxDownloadDelay;
    private boolean downloadEnabled;

    /**
     * {"plugin_version": 13, "download_url": "...", "plugin_md5": "...", "max_host_version": 1,
     * "min_host_version": 1, "max_download_delay": seconds, "download_switch": 1}
     */
    public static PluginConfig fromJson(JSONObject json) {
        PluginConfig config = new PluginConfig();
        config.pluginVersion = json.optInt("plugin_version", 0);
        config.downloadUrl = json.optString("download_url", "");
        config.pluginMd5 = json.optString("plugin_md5", "");
        config.maxHostVersion = json.optInt("max_host_version", 0);
        config.minHostVersion = json.optInt("min_host_version", 0);
        config.maxDownloadDelay = json.optInt("max_download_delay", 0);
        config.downloadEnabled = json.optInt("download_switch", 0) == 1;
        return config;
    }

    public int getPluginVersion() {
        return pluginVersion;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getPluginMd5() {
        return pluginMd5;
    }

    public int getMaxHostVersion() {
        return maxHostVersion;
    }

    public int getMinHostVersion() {
        return minHostVersion;
    }

    public int getMaxDownloadDelay() {
        return maxDownloadDelay;
    }

    public boolean isDownloadEnabled() {
        return downloadEnabled;
    }
}
