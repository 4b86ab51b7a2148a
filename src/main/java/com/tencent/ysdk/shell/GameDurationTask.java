/*
 * Reports play time as a login task. Each report measures the seconds since the previous report
 * (or since construction), caps that at 300, resets the start point, and queues a
 * DurationReportTask with the current login's platform and open id. Priority 5 and a zero delay
 * are supplied to the task framework through the overrides.
 */
package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;

public class GameDurationTask extends LoginTask {


    /**
     * Whole seconds since the epoch; the integer division drops milliseconds at every reset.
     */
    private long startTime = System.currentTimeMillis() / 1000;
    private DurationTimer.GameTimeListener listener;
    private boolean sessionFlag;

    public GameDurationTask(DurationTimer.GameTimeListener listener, boolean sessionFlag) {
        super("YSDKGameDuration");
        this.listener = listener;
        this.sessionFlag = sessionFlag;
    }

    @Override
    public int getPriority() {
        return 5;
    }


    @Override
    public void report() {
        // Example: 450 s since the last report yields 300, and because startTime is reset on the
        // next line, the remaining 150 s are never reported.
        int duration = getElapsedSeconds();
        startTime = System.currentTimeMillis() / 1000;
        UserLoginRet ret = UserApiFacade.getInstance().getLoginRecord();

        DurationReport data = new DurationReport();
        data.reportType = DurationReport.TYPE_DURATION;
        data.platform = ePlatform.getEnum(ret.platform);
        data.openId = ret.open_id;
        data.duration = duration;
        // Sent as 1 or 0.
        data.sessionFlag = sessionFlag ? 1 : 0;
        DurationReportTask durationReportTask = new DurationReportTask(data, listener);
        RequestManager.getInstance().addTask(durationReportTask);
    }

    @Override
    protected int getDelay() {
        return 0;
    }

    public int getElapsedSeconds() {
        int duration = (int) (System.currentTimeMillis() / 1000 - startTime);//重新获取时间
        duration = duration < 300 ? duration : 300; // 单次上报时长最多300秒
        return duration;
    }
}
