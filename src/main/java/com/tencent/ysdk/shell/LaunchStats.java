package com.tencent.ysdk.shell;

/**
 * Counts the warm launches (returns to the app that start a new session), kept in SharedPrefs.
 */
public class LaunchStats {

    public static void onWarmLaunch() {
        Object count = SharedPrefs.getValue("key_warm_launch_count", Integer.valueOf(0));
        int next = (count instanceof Integer ? (Integer) count : 0) + 1;
        SharedPrefs.putValue("key_warm_launch_count", Integer.valueOf(next));
        Logger2.debug("YSDK_INIT", "warm launch " + next);
    }
}
