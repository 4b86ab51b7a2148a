package com.bytedance.sdk.openadsdk.bridge.filter;

import com.bykv.vk.openvk.api.proto.Bridge;

/**
 * A reward video ad that the plugin delivered, held by its bridge.
 */
public class RewardVideoAdImpl {

    private final Bridge bridge;

    public RewardVideoAdImpl(Bridge bridge) {
        this.bridge = bridge;
    }
}
