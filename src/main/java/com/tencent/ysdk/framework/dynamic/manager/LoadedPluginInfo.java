package com.tencent.ysdk.framework.dynamic.manager;

import android.content.Context;

/**
 * A plugin that PluginManager has taken on: its file record and the context its code runs in.
 */
public class LoadedPluginInfo {
    public Context mPluginContext;
    private final PluginFileInfo pluginFileInfo;

    public LoadedPluginInfo(Context pluginContext, PluginFileInfo pluginFileInfo) {
        this.mPluginContext = pluginContext;
        this.pluginFileInfo = pluginFileInfo;
    }

    public PluginFileInfo getPluginFileInfo() {
        return pluginFileInfo;
    }
}
