package com.bytedance.sdk.openadsdk.bridge.filter;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

/**
 * A native express ad that the plugin delivered, held by its bridge.
 */
public class NativeExpressAdImpl implements TTNativeExpressAd {

    private final Bridge bridge;

    public NativeExpressAdImpl(Bridge bridge) {
        this.bridge = bridge;
    }
}
