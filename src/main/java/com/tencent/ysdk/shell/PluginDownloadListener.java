/*
 * Handles the outcome of one delayed plugin download. Both callbacks ignore results from a manager
 * other than the task's own. Otherwise they report the time elapsed since startTime together with
 * the plugin version, then unregister this listener. On success, the listener also records the
 * downloaded file's info, preloads the plugin, and then has the downloader remove plugin
 * directories other than the loaded and recorded versions.
 */
package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.dynamic.manager.PluginFileInfo;
import com.tencent.ysdk.libware.file.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 插件下载监听器
 */
class PluginDownloadListener implements DownloadManager.DownloadListener {
    PluginDownloadListener(DelayedDownloadTask task, long startTime, DownloadManager downloadManager) {
        this.task = task;
        this.startTime = startTime;
        this.downloadManager = downloadManager;
    }

    final DelayedDownloadTask task;
    final long startTime;
    final DownloadManager downloadManager;

    @Override
    public void onDownloadComplete(DownloadManager.DownloadResult result) {
        // Results from any other manager are ignored and leave this listener registered.
        if (result.manager.equals(task.downloadManager)) {
            Logger.d("YSDK_PLUGIN", "onSuccess: " + result.manager);
            long costTime = System.currentTimeMillis() - startTime;
            Map<String, String> map = new HashMap<>();
            map.put("costTime", String.valueOf(costTime));
            map.put("plugin_ver", String.valueOf(task.config.getPluginVersion()));
            Statistics.reportDownloadResult(true, "DownloadSuccess", map);

            // buildFileInfo writes the new record to preferences before the preload. As a result,
            // syncLocalPluginVersion below reads this version as the recorded one and keeps its
            // directory.
            PluginFileInfo pluginFileInfo = task.downloader.buildFileInfo(task.context, task.config, result.filePath);
            task.downloader.preloadPlugin(task.context, pluginFileInfo);

            downloadManager.removeListener(this);
            task.downloader.syncLocalPluginVersion(task.context);

        }
    }

    @Override
    public void onDownloadError(DownloadManager.DownloadResult result) {
        if (result.manager.equals(task.downloadManager)) {

            Logger.d("YSDK_PLUGIN", "onErr: " + result.manager);
            long costTime = System.currentTimeMillis() - startTime;
            Map<String, String> map = new HashMap<>();
            map.put("costTime", String.valueOf(costTime));
            map.put("plugin_ver", String.valueOf(task.config.getPluginVersion()));
            Statistics.reportDownloadResult(false, "DownloadFailed", map);
            // On failure, the directories and the stored record are left as they were; only the
            // report is sent.
            downloadManager.removeListener(this);
        }
    }
}
