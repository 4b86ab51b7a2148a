package com.bytedance.sdk.openadsdk.bridge.filter;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.TTFeedAd;

/**
 * A feed ad that the plugin delivered, held by its bridge.
 */
public class FeedAdImpl implements TTFeedAd {

    private final Bridge bridge;

    public FeedAdImpl(Bridge bridge) {
        this.bridge = bridge;
    }
}
