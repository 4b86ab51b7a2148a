package com.tencent.ysdk.shell;

/**
 * Hears a speed test: each ping's time with the progress in percent, then the averages once every
 * host is done (delay in ms, loss and high-delay rates in percent), or an error.
 */
public interface SpeedTestListener {
    void onAveragesUpdated(float avgDelay, float lossRate, float highDelayRate);

    void onSignalUpdated(float pingTime, int progress);

    void onError(Exception error);
}
