package com.bytedance.sdk.openadsdk.bridge.filter;

import com.bykv.vk.openvk.api.proto.Bridge;

/**
 * Why a splash ad failed to load or render, held by the plugin's bridge.
 */
public class SplashLoadFailInfo {

    private final Bridge bridge;

    public SplashLoadFailInfo(Bridge bridge) {
        this.bridge = bridge;
    }
}
