/*
 * Decides whether the plugin version described by a PluginConfig needs downloading, schedules the
 * download, and keeps the plugin directories and their stored record in step. startDownload
 * compares the record in the sp_download_plugin preferences with the config. A host-compatible
 * record whose version is at least the config's is reused, and preloaded if not done yet;
 * otherwise a DelayedDownloadTask is posted after a random delay. After a download, buildFileInfo
 * stores the new record, preloadPlugin loads it and marks it preloaded, and syncLocalPluginVersion
 * deletes every version entry except the loaded one and the recorded one.
 */
package com.tencent.ysdk.shell;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.tencent.ysdk.framework.dynamic.manager.IPluginDownloadApi;
import com.tencent.ysdk.framework.dynamic.manager.LoadedPluginInfo;
import com.tencent.ysdk.framework.dynamic.manager.PluginFileInfo;
import com.tencent.ysdk.framework.dynamic.manager.PluginFileInfoBuilder;
import com.tencent.ysdk.framework.dynamic.manager.PluginManager;
import com.tencent.ysdk.libware.file.Logger;
import com.tencent.ysdk.shell.framework.YSDKCore;
import com.tencent.ysdk.shell.framework.YSDKInnerApi;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class PluginDownloader implements IPluginDownloadApi {
    /**
     * Declared volatile so that the double-checked locking in getInstance publishes a fully built
     * instance.
     */
    private static volatile PluginDownloader instance;

    public static PluginDownloader getInstance() {
        if (instance == null) {
            synchronized (PluginDownloader.class) {
                if (instance == null) {
                    instance = new PluginDownloader();
                }
            }
        }
        return instance;
    }

    private PluginDownloader() {
    }

    /**
     * 插件目录下的 base.apk 路径
     */
    private String pluginApkPath(int pluginVersion) {
        // The save path is fixed per version: base.apk inside the directory that PluginManager
        // gives for that version.
        String sourceDir = PluginManager.makePluginDir(pluginVersion, "apk");
        return sourceDir + File.separator + "base.apk";
    }

    /**
     * Deletes every entry in the plugin base directory whose name is neither version written as
     * decimal text. Example: with versions 5 and 7, entries named 5 and 7 stay, while one named 3,
     * or any file with another name, is removed. A version passed as 0 protects only an entry
     * literally named 0.
     */
    private void clearOldPlugins(final int currentPluginVersion, final int downloadVersion) {
        Logger.d("YSDK_PLUGIN", "clearPlugins start");
        String path = PluginManager.getPluginBaseDir(YSDKCore.getInstance().getAppContext());
        Logger.d("YSDK_PLUGIN", "clearPlugins: path=" + path);
        final File ysdkPluginDir = new File(path);
        if (!ysdkPluginDir.exists()) {
            return;
        }

        // listFiles returns null on an I/O error or when the path is not a directory, and then
        // nothing is removed.
        final File[] listFiles = ysdkPluginDir.listFiles();
        if (listFiles != null) {
            for (final File f : listFiles) {
                String name = f.getName();
                Logger.d("YSDK_PLUGIN", "clearPlugins: dirName=" + name);
                if (name.equals(String.valueOf(currentPluginVersion))) {
                    continue;
                }
                if (name.equals(String.valueOf(downloadVersion))) {
                    continue;
                }
                Logger.d("YSDK_PLUGIN", "delete plugins: " + name);
                deleteRecursively(f);
            }
        }

    }

    private void reportPreloadSuccess(long loadTime) {
        Map<String, String> reportMap = new HashMap<>();
        reportMap.put("loadResult", String.valueOf(0));
        reportMap.put("loadTime", String.valueOf(loadTime));
        reportMap.put("isPreload", String.valueOf(true));
        reportMap.put("errorCode", String.valueOf(0));

        YSDKInnerApi.reportApiEventWithDeviceInfo("YSDK_PLUGIN_LOAD", 0,
                "loadSuccess", reportMap);
    }

    /**
     * Takes the version codes of the loaded plugin and of the stored download record, using 0 for
     * whichever is missing, and passes them to clearOldPlugins.
     */
    void syncLocalPluginVersion(Context context) {
        final PluginFileInfo localDownloadInfo = readLocalFileInfo(context);
        LoadedPluginInfo loadedPluginInfo = PluginManager.getInstance().getLoadedPluginInfo();
        clearOldPlugins(loadedPluginInfo != null ?
                        loadedPluginInfo.getPluginFileInfo().getVersionCode() : 0,
                localDownloadInfo != null ?
                        localDownloadInfo.getVersionCode() : 0);
    }

    /**
     * Works depth-first, removing children before their directory, because a non-empty directory
     * cannot be deleted. If listing a directory fails, that directory is left in place.
     */
    private void deleteRecursively(File f) {
        if (!f.exists()) {
            return;
        }

        if (f.isFile()) {
            f.delete();
        } else {
            File[] files2 = f.listFiles();
            if (files2 == null) {
                return;
            }
            for (File file1 : files2) {
                deleteRecursively(file1);
            }
        }
        f.delete();
    }

    /**
     * Copies the config's host range, md5, version and URL, plus the saved file path, into a
     * record. It writes the record to sp_download_plugin, the same preferences that
     * readLocalFileInfo reads.
     */
    PluginFileInfo buildFileInfo(Context context, PluginConfig config, String savePath) {
        final SharedPreferences sp = context.getSharedPreferences("sp_download_plugin",
                Activity.MODE_PRIVATE);
        PluginFileInfo pluginFileInfo = new PluginFileInfoBuilder()
                .setMaxHostVersion(config.getMaxHostVersion())
                .setMinHostVersion(config.getMinHostVersion())
                .setPluginMd5(config.getPluginMd5())
                .setFilePath(savePath)
                .setPluginVersion(config.getPluginVersion())
                .setDownloadUrl(config.getDownloadUrl())
                .build();
        pluginFileInfo.writeToSp(sp);
        return pluginFileInfo;
    }

    /**
     * 判断某个文件是否下载过、是否可用
     *
     * @param localPluginInfo 本地保存的文件信息
     */
    private boolean isAlreadyDownloaded(Context context ,
                                        PluginConfig config,
                                        PluginFileInfo localPluginInfo) {
        // Example: a host-compatible local version 8 is reused for config versions 8 or lower, and
        // replaced by a download for 9.
        if (localPluginInfo == null) {
            return false;
        }
        // 宿主版本兼容
        if (isHostCompatible(localPluginInfo)) {
            // 并且大于等于远程版本号
            if (localPluginInfo.getVersionCode() >= config.getPluginVersion()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks the host range stored in the local record, not the range in the current config.
     */
    private boolean isHostCompatible(@NonNull PluginFileInfo localPluginInfo) {
        return PluginConfigHandler.isHostVersionInRange(localPluginInfo.getMaxHostVersion(),
                localPluginInfo.getMinHostVersion());
    }

    /**
     * Callers treat a null result as meaning no download has been recorded.
     */
    public static PluginFileInfo readLocalFileInfo(Context context) {
        final SharedPreferences sp = context.getSharedPreferences("sp_download_plugin",
                Activity.MODE_PRIVATE);
        return new PluginFileInfo().readFromSp(sp);
    }

    /**
     * Loads the given version through PluginManager. Only on success does it mark the record as
     * preloaded, write it to both sp_preload_plugin and sp_download_plugin, and report the load
     * time. When loading fails nothing is recorded, so startDownload attempts the preload again on
     * its next run.
     */
    public void preloadPlugin(Context context, PluginFileInfo localFileInfo) {
        Logger.d("YSDK_PLUGIN", "load odex false");
        LoadedPluginInfo loadedPluginInfo = PluginManager.getInstance().getLoadedPluginInfo();
        // localFileInfo must not be null. When the version codes are equal, loading is skipped and
        // the record's preload flag stays as it was.
        if (loadedPluginInfo != null &&
                localFileInfo.getVersionCode() == loadedPluginInfo.getPluginFileInfo().getVersionCode()) {
            Logger.d("YSDK_PLUGIN", "版本相同,不做预加载");
            return;
        }

        long startTime = System.currentTimeMillis();
        if (PluginManager.getInstance().loadPlugin(context, localFileInfo, true)) {
            Logger.d("YSDK_PLUGIN", "preLoadPlugin: success:" + localFileInfo.getVersionCode());
            localFileInfo.setPreload(true);
            SharedPreferences preloadPluginSP = context.getSharedPreferences("sp_preload_plugin",
                    Activity.MODE_PRIVATE);
            localFileInfo.writeToSp(preloadPluginSP);

            // 如果预加载成功，更新下载记录
            SharedPreferences downloadSP = context.getSharedPreferences("sp_download_plugin",
                    Activity.MODE_PRIVATE);
            // Rewriting the download record stores the preload flag, which stops startDownload
            // from preloading this version again.
            localFileInfo.writeToSp(downloadSP);
            // The reported time covers the loadPlugin call and both preference writes.
            reportPreloadSuccess(System.currentTimeMillis() - startTime);
        }
    }


    /**
     * 开始下载
     */
    public void startDownload(Context context, @NonNull PluginConfig config) {
        final PluginFileInfo localDownloadInfo = readLocalFileInfo(context);
        // Without a stored record, the cleanup and reuse checks are skipped and a download is
        // scheduled directly.
        if (localDownloadInfo != null) {
            Logger.d("YSDK_PLUGIN", "localDownloadInfo not null");

            // 查看版本号、是否需要清理旧插件
            syncLocalPluginVersion(context);
            // 判断之前是否下载过这个版本，并且可用（兼容性判断）
            if (isAlreadyDownloaded(context, config, localDownloadInfo)) {
                Logger.d("YSDK_PLUGIN", "plugin had downloaded " + localDownloadInfo.isHasPreload());
                if (!localDownloadInfo.isHasPreload()) {
                    preloadPlugin(context, localDownloadInfo);
                }
                // Returns without downloading, whether or not a preload was needed.
                return;
            }
        }

        final String downloadUrl = config.getDownloadUrl();
        final String pluginMd5 = config.getPluginMd5();
        Logger.d("YSDK_PLUGIN", "startDownload: downloadUrl" + downloadUrl);
        Logger.d("YSDK_PLUGIN", "startDownload: md5" + pluginMd5);
        final String savePath = pluginApkPath(config.getPluginVersion());
        // 开始下载
        int randomTime = RandomUtil.randomInRange(0, config.getMaxDownloadDelay());
        Logger.d("YSDK_PLUGIN", "startDownload: randomTime="+randomTime);
        // When downloading is disabled, no task is posted, but the cleanup above has still run if
        // a record existed.
        if(config.isDownloadEnabled()) {
            ThreadManager.getInstance().postToTempDelayed(new DelayedDownloadTask(this, config, pluginMd5, context, downloadUrl, savePath), randomTime);
        }
    }
}
