package com.tencent.ysdk.shell;

/**
 * Told when a loading dialog shown by CommonLoadingManager times out.
 */
public interface LoadingCallback {
    void onTimeout();
}
