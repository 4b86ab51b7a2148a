/*
 * Lazily builds one shared ServiceManager, an HttpRequestEncryptImpl, with double-checked locking
 * on the class.
 */
package com.tencent.ysdk.shell;

public class InstanceHolder {
    /**
     * volatile makes the fully built instance visible to threads that skip the lock.
     */
    private static volatile ServiceManager instance;

    private InstanceHolder() {
    }

    public static ServiceManager getInstance() {
        if (instance == null) {
            synchronized (InstanceHolder.class) {
                if (instance == null) {
                    instance = new HttpRequestEncryptImpl();
                }
            }
        }
        return instance;
    }
}
