package com.bytedance.sdk.openadsdk.bridge.filter;

import com.bykv.vk.openvk.api.proto.Bridge;

/**
 * A full screen video ad that the plugin delivered, held by its bridge.
 */
public class FullScreenVideoAdImpl {

    private final Bridge bridge;

    public FullScreenVideoAdImpl(Bridge bridge) {
        this.bridge = bridge;
    }
}
