package com.tencent.ysdk.framework.dynamic.manager;

/**
 * Builds the record of a freshly downloaded plugin.
 */
public class PluginFileInfoBuilder {
    private final PluginFileInfo info = new PluginFileInfo();

    public PluginFileInfoBuilder setPluginVersion(int version) {
        info.versionCode = version;
        return this;
    }

    public PluginFileInfoBuilder setMaxHostVersion(int version) {
        info.maxHostVersion = version;
        return this;
    }

    public PluginFileInfoBuilder setMinHostVersion(int version) {
        info.minHostVersion = version;
        return this;
    }

    public PluginFileInfoBuilder setPluginMd5(String md5) {
        info.pluginMd5 = md5;
        return this;
    }

    public PluginFileInfoBuilder setFilePath(String path) {
        info.filePath = path;
        return this;
    }

    public PluginFileInfoBuilder setDownloadUrl(String url) {
        info.downloadUrl = url;
        return this;
    }

    public PluginFileInfo build() {
        return info;
    }
}
