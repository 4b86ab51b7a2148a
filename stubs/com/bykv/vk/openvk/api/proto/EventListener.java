package com.bykv.vk.openvk.api.proto;

/**
 * Stand-in for the ad plugin protocol's EventListener: the plugin's receiver for host events.
 */
public interface EventListener {

    void onEvent(int event, ValueSet valueSet);
}
