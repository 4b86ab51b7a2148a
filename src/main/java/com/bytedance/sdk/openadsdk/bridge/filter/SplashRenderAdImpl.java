package com.bytedance.sdk.openadsdk.bridge.filter;

import com.bykv.vk.openvk.api.proto.Bridge;

/**
 * A rendered splash ad that the plugin delivered, held by its bridge.
 */
public class SplashRenderAdImpl {

    private final Bridge bridge;

    public SplashRenderAdImpl(Bridge bridge) {
        this.bridge = bridge;
    }
}
