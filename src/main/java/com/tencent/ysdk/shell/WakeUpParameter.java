package com.tencent.ysdk.shell;

import android.content.pm.PackageInfo;

/**
 * The wake-up settings from ysdkconf.ini with the installed app store and the wake-ups done so
 * far. A wake-up is due when the switch is on, the app store is installed at the minimum version
 * or later, and fewer than wakeTimes wake-ups were done today.
 */
public class WakeUpParameter {
    private final boolean wakeSwitch;
    private final int wakeTimes;
    private final int retryTimes;
    private final long minYybVersion;
    private final PackageInfo yybInfo;
    private final WakeUpConfig config;

    public WakeUpParameter(boolean wakeSwitch, int wakeTimes, int retryTimes, long minYybVersion,
            PackageInfo yybInfo, WakeUpConfig config) {
        this.wakeSwitch = wakeSwitch;
        this.wakeTimes = wakeTimes;
        this.retryTimes = retryTimes;
        this.minYybVersion = minYybVersion;
        this.yybInfo = yybInfo;
        this.config = config;
    }

    public boolean shouldWakeUp() {
        return wakeSwitch && yybInfo != null && yybInfo.versionCode >= minYybVersion
                && getConfigCount() < wakeTimes;
    }

    /**
     * The wake-ups done today.
     */
    public int getConfigCount() {
        return config == null ? 0 : config.getTodayCount();
    }

    /**
     * How many times a wake-up is tried.
     */
    public int getCount() {
        return retryTimes;
    }
}
