package com.tencent.ysdk.framework;

/**
 * The version of the plugin host interface this shell offers; a plugin states the host versions
 * it works with.
 */
public class YSDKFrameworkInfo {
    public static final int YSDK_PLUGIN_HOST_VERSION = 1;
}
