package com.tencent.ysdk.shell;

/**
 * Told once the device's OAID lookup has finished.
 */
public interface OaidCallback {
    void onResult(boolean isSupported, String oaid, String vaid);
}
