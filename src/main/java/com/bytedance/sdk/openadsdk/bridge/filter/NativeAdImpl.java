package com.bytedance.sdk.openadsdk.bridge.filter;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.TTNativeAd;

/**
 * A native ad that the plugin delivered, held by its bridge.
 */
public class NativeAdImpl implements TTNativeAd {

    private final Bridge bridge;

    public NativeAdImpl(Bridge bridge) {
        this.bridge = bridge;
    }
}
