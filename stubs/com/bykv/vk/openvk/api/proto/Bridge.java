package com.bykv.vk.openvk.api.proto;

/**
 * Stand-in for the ad plugin protocol's Bridge: one side of a call channel between the host app
 * and the ad plugin. call takes a method id and its arguments as a ValueSet.
 */
public interface Bridge {

    ValueSet values();

    <T> T call(int method, ValueSet valueSet, Class<T> returnType);
}
