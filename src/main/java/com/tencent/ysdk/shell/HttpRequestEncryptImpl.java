package com.tencent.ysdk.shell;

/**
 * The ServiceManager that InstanceHolder creates.
 */
public class HttpRequestEncryptImpl implements ServiceManager {
}
