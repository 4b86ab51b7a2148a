package com.bytedance.sdk.openadsdk.bridge;

import com.bykv.vk.openvk.api.proto.Bridge;

/**
 * Hands BridgeManager the bridges it forwards to, by key.
 */
public interface BridgeProvider {

    Bridge getBridge(int key);
}
