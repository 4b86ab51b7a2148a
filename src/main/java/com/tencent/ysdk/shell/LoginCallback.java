package com.tencent.ysdk.shell;

/**
 * The result of a cloud-game login handled by a LoginHandler.
 */
public interface LoginCallback {
    void onFail(int flag, String msg);

    void onSuccess(FreeLoginSession session);
}
