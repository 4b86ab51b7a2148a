package com.tencent.ysdk.module.bugly;

/**
 * Gives Bugly the game's extra text and data to send with a crash report.
 */
public interface BuglyListener {
    String OnCrashExtMessageNotify();

    byte[] OnCrashExtDataNotify();
}
