package com.tencent.ysdk.shell;

/**
 * A SpeedTestListener under the names the speed-test view uses: the averages arrive as the
 * result, the progress as the percent done.
 */
public interface SpeedTestProgressCallback extends SpeedTestListener {
    void onSpeedTestResult(float delay, float lossRate, float roadBlockRate);

    void onLossPercent(float currentPercent, int lossPercent);

    @Override
    default void onAveragesUpdated(float avgDelay, float lossRate, float highDelayRate) {
        onSpeedTestResult(avgDelay, lossRate, highDelayRate);
    }

    @Override
    default void onSignalUpdated(float pingTime, int progress) {
        onLossPercent(pingTime, progress);
    }
}
