package com.tencent.ysdk.shell;

/**
 * Hears the figures of the speed test that a SpeedTestView runs.
 */
public interface SpeedTestResultListener {
    void onSpeedTestResult(float delay, float lossRate, float roadBlockRate);

    void onLossPercent(int lossPercent);

    void onSpeedTestError(Exception e);
}
