package com.tencent.ysdk.framework.dynamic.manager;

import android.content.Context;

import com.tencent.ysdk.shell.Logger2;
import com.tencent.ysdk.shell.framework.YSDKCore;

import java.io.File;

/**
 * Keeps the downloaded SDK plugins under files/ysdk_plugin/<version>/. This shell runs all the
 * SDK's code in the app's own class loader: taking on a plugin records it, with the app's
 * context as its context, and loads no code from it.
 */
public class PluginManager {
    private static volatile PluginManager instance;
    private LoadedPluginInfo loadedPluginInfo;

    private PluginManager() {
    }

    public static PluginManager getInstance() {
        if (instance == null) {
            synchronized (PluginManager.class) {
                if (instance == null) {
                    instance = new PluginManager();
                }
            }
        }
        return instance;
    }

    public static String getPluginBaseDir(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator + "ysdk_plugin";
    }

    /**
     * The directory of one plugin version's part, made if missing: for example version 12 and
     * "apk" give files/ysdk_plugin/12/apk.
     */
    public static String makePluginDir(int version, String name) {
        File dir = new File(getPluginBaseDir(YSDKCore.getInstance().getAppContext())
                + File.separator + version + File.separator + name);
        if (!dir.exists() && !dir.mkdirs()) {
            Logger2.error("YSDK_PLUGIN", "cannot make " + dir);
        }
        return dir.getAbsolutePath();
    }

    /**
     * Takes on the plugin of info when its base.apk was downloaded.
     */
    public synchronized boolean loadPlugin(Context context, PluginFileInfo info, boolean preload) {
        if (info == null) {
            return false;
        }
        File apk = new File(getPluginBaseDir(context) + File.separator + info.getVersionCode()
                + File.separator + "apk", "base.apk");
        if (!apk.exists()) {
            Logger2.error("YSDK_PLUGIN", "no plugin file " + apk);
            return false;
        }
        loadedPluginInfo = new LoadedPluginInfo(context.getApplicationContext(), info);
        Logger2.debug("YSDK_PLUGIN", "plugin " + info.getVersionCode() + " taken on, preload " + preload);
        return true;
    }

    public synchronized LoadedPluginInfo getLoadedPluginInfo() {
        return loadedPluginInfo;
    }

    /**
     * 0 while no plugin is taken on.
     */
    public synchronized int getLoadedPluginVersion() {
        return loadedPluginInfo == null ? 0 : loadedPluginInfo.getPluginFileInfo().getVersionCode();
    }
}
