package com.tencent.ysdk.framework.dynamic.manager;

/**
 * The plug-in downloader as YSDKApi hands it out.
 */
public interface IPluginDownloadApi {
}
