package com.bykv.vk.openvk.api.proto;

/**
 * Stand-in for the ad plugin protocol's ValueSet: values read by int key. A ValueGetter stored
 * under a key is asked for its value on each read.
 */
public interface ValueSet {

    int intValue(int key);

    long longValue(int key);

    boolean booleanValue(int key);

    <T> T objectValue(int key, Class<T> type);

    interface ValueGetter {
        Object get();
    }
}
