package com.tencent.ysdk.module.user;

/**
 * Told by the login UI when its dialog is shown or hidden.
 */
public interface IYsdkLoginUiCallback {
    void onLoginUiVisibleChanged(boolean visible);
}
