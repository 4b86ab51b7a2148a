package com.tencent.ysdk.shell;

/**
 * Hears the network type (0 none, 1 Wi-Fi, 2 to 5 for 2G to 5G, 6 other mobile) and its signal
 * level (1 to 5, 0 without a network).
 */
public interface NetInfoCallback {
    void onNetInfo(int networkType, int strength);
}
