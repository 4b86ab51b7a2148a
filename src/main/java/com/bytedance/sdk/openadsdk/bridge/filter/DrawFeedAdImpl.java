package com.bytedance.sdk.openadsdk.bridge.filter;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;

/**
 * A draw feed ad that the plugin delivered, held by its bridge.
 */
public class DrawFeedAdImpl implements TTDrawFeedAd {

    private final Bridge bridge;

    public DrawFeedAdImpl(Bridge bridge) {
        this.bridge = bridge;
    }
}
