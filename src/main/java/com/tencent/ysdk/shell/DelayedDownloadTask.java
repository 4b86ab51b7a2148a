package com.tencent.ysdk.shell;

import android.content.Context;

import com.tencent.ysdk.libware.file.Logger;

import java.net.URL;

/**
 * Downloads a plugin once its random delay has passed, on a download manager of its own, and
 * checks the file against the configured MD5; PluginDownloadListener records the result.
 */
class DelayedDownloadTask implements Runnable {
    final PluginDownloader downloader;
    final PluginConfig config;
    final Context context;
    final DownloadManager downloadManager = new DownloadManager();
    private final String pluginMd5;
    private final String downloadUrl;
    private final String savePath;

    DelayedDownloadTask(PluginDownloader downloader, PluginConfig config, String pluginMd5, Context context,
            String downloadUrl, String savePath) {
        this.downloader = downloader;
        this.config = config;
        this.pluginMd5 = pluginMd5;
        this.context = context;
        this.downloadUrl = downloadUrl;
        this.savePath = savePath;
    }

    @Override
    public void run() {
        Logger.d("YSDK_PLUGIN", "download " + downloadUrl + " to " + savePath);
        try {
            URL url = new URL(downloadUrl);
            downloadManager.addListener(new PluginDownloadListener(this, System.currentTimeMillis(), downloadManager));
            downloadManager.download(url, savePath, "base.apk", pluginMd5);
        } catch (Exception e) {
            Logger.e("YSDK_PLUGIN", "bad plugin url " + downloadUrl + ": " + e.getMessage());
        }
    }
}
