package com.tencent.ysdk.shell;

/**
 * When the app store was last woken and how many times that day.
 */
public class WakeUpConfig {
    private final long lastWakeTimeStamp;
    private final int lastWakeCount;

    public WakeUpConfig(long lastWakeTimeStamp, int lastWakeCount) {
        this.lastWakeTimeStamp = lastWakeTimeStamp;
        this.lastWakeCount = lastWakeCount;
    }

    /**
     * The wake-ups done today: the stored count when it was stored today, else 0.
     */
    public int getTodayCount() {
        return ValueUtils.isSameDay(lastWakeTimeStamp) ? lastWakeCount : 0;
    }
}
