package com.tencent.ysdk.shell;

/**
 * The anti-addiction play timer. While it runs, EventCenter holds a GameDurationTask
 * ("YSDKGameDuration") that reports the time played to the server, at once and then every five
 * minutes; stopping reports the time since the last report.
 */
public class DurationTimer {
    static final String TASK_NAME = "YSDKGameDuration";

    /**
     * Hears the server's answer to a play-time report: its ret and the answer, or the failure's
     * code and null.
     */
    public interface GameTimeListener {
        void onReportResult(int ret, SafeJsonObject response);
    }

    /**
     * newSession marks the reports of this run as the start of a play session.
     */
    public void start(GameTimeListener listener, boolean newSession) {
        EventCenter.getInstance().addTask(new GameDurationTask(listener, newSession));
    }

    public void stop() {
        LoginTask task = EventCenter.getInstance().getTask(TASK_NAME);
        if (task != null) {
            EventCenter.getInstance().removeTask(TASK_NAME);
            task.report();
        }
    }
}
