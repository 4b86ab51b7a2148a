package com.tencent.ysdk.framework.dynamic.manager;

import android.content.SharedPreferences;

/**
 * The record of a downloaded plugin: its version, the host versions it runs on, its MD5, file,
 * address and whether it was preloaded. Kept in SharedPreferences.
 */
public class PluginFileInfo {
    private static final String KEY_VERSION = "plugin_version";
    private static final String KEY_MAX_HOST = "max_host_version";
    private static final String KEY_MIN_HOST = "min_host_version";
    private static final String KEY_MD5 = "plugin_md5";
    private static final String KEY_PATH = "file_path";
    private static final String KEY_URL = "download_url";
    private static final String KEY_PRELOAD = "has_preload";

    int versionCode;
    int maxHostVersion;
    int minHostVersion;
    String pluginMd5;
    String filePath;
    String downloadUrl;
    boolean hasPreload;

    public int getVersionCode() {
        return versionCode;
    }

    public int getMaxHostVersion() {
        return maxHostVersion;
    }

    public int getMinHostVersion() {
        return minHostVersion;
    }

    public boolean isHasPreload() {
        return hasPreload;
    }

    public void setPreload(boolean preload) {
        this.hasPreload = preload;
    }

    public void writeToSp(SharedPreferences sp) {
        sp.edit()
                .putInt(KEY_VERSION, versionCode)
                .putInt(KEY_MAX_HOST, maxHostVersion)
                .putInt(KEY_MIN_HOST, minHostVersion)
                .putString(KEY_MD5, pluginMd5)
                .putString(KEY_PATH, filePath)
                .putString(KEY_URL, downloadUrl)
                .putBoolean(KEY_PRELOAD, hasPreload)
                .commit();
    }

    /**
     * This record filled from sp, or null when sp holds none.
     */
    public PluginFileInfo readFromSp(SharedPreferences sp) {
        if (!sp.contains(KEY_VERSION)) {
            return null;
        }
        versionCode = sp.getInt(KEY_VERSION, 0);
        maxHostVersion = sp.getInt(KEY_MAX_HOST, 0);
        minHostVersion = sp.getInt(KEY_MIN_HOST, 0);
        pluginMd5 = sp.getString(KEY_MD5, "");
        filePath = sp.getString(KEY_PATH, "");
        downloadUrl = sp.getString(KEY_URL, "");
        hasPreload = sp.getBoolean(KEY_PRELOAD, false);
        return this;
    }
}
