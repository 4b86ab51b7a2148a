package com.tencent.ysdk.shell;

/**
 * The service that InstanceHolder hands out; nothing calls a member of it.
 */
public interface ServiceManager {
}
