/*
 * A singleton created on first use that records wake-up info in SharedPrefs and runs a WakeUpTask
 * on the ThreadManager pool when the WakeUpParameter allows it.
 */
package com.tencent.ysdk.shell;

public class WakeUpManager {
    private static final String TAG = "YSDK WakeUp";
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile WakeUpManager instance;

    private ThreadManager scheduler;

    private WakeUpManager() {
        scheduler = ThreadManager.getInstance();
    }

    public static WakeUpManager getInstance() {
        if (instance == null) {
            synchronized (WakeUpManager.class) {
                if (instance == null) {
                    instance = new WakeUpManager();
                }
            }
        }
        return instance;
    }

    void saveWakeUpInfo(int wakeUpCount) {
        Logger2.debug(TAG, "update wakeUp info " + wakeUpCount);
        SharedPrefs.putValue("KEY_LAST_WAKE_TIME_STAMP", System.currentTimeMillis());
        SharedPrefs.putValue("KEY_LAST_WAKE_COUNT", wakeUpCount);
    }

    public boolean wakeUp(final WakeUpParameter wakeUpParams) {
        Logger2.debug(TAG, "wakeUp");
        if (wakeUpParams.shouldWakeUp()) {
            // The timestamp and getConfigCount() + 1 are saved before the task is scheduled, while
            // the task itself receives getCount(). When shouldWakeUp is false, nothing is saved
            // and the method returns false.
            saveWakeUpInfo(wakeUpParams.getConfigCount() + 1);
            wakeUpInternal(wakeUpParams);
            return true;
        }
        return false;
    }

    void wakeUpInternal(final WakeUpParameter wakeUpParams) {
        Logger2.debug(TAG, "wakeUpInner");
        scheduler.runOnPool(new WakeUpTask(wakeUpParams.getCount()));
    }

}
