package com.tencent.ysdk.shell;

import com.tencent.ysdk.module.stat.DelayReport;
import com.tencent.ysdk.module.stat.IDelayReportApi;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds reports made before the SDK has finished starting; start() sends them on ThreadManager's
 * pool, and later reports go out at once.
 */
public class BackgroundTaskRunner implements IDelayReportApi {
    private static volatile BackgroundTaskRunner instance;
    private final List<DelayReport> pending = new ArrayList<DelayReport>();
    private boolean started;

    private BackgroundTaskRunner() {
    }

    public static BackgroundTaskRunner getInstance() {
        if (instance == null) {
            synchronized (BackgroundTaskRunner.class) {
                if (instance == null) {
                    instance = new BackgroundTaskRunner();
                }
            }
        }
        return instance;
    }

    public void addReport(DelayReport report) {
        synchronized (this) {
            if (!started) {
                pending.add(report);
                return;
            }
        }
        ThreadManager.getInstance().runOnPool(report);
    }

    public void start() {
        List<DelayReport> reports;
        synchronized (this) {
            started = true;
            reports = new ArrayList<DelayReport>(pending);
            pending.clear();
        }
        for (DelayReport report : reports) {
            ThreadManager.getInstance().runOnPool(report);
        }
    }
}
