package com.tencent.ysdk.shell.framework.floatingwindow;

import android.app.Activity;

import com.tencent.ysdk.shell.Logger2;
import com.tencent.ysdk.shell.framework.YSDKCore;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Runs floating-window tasks over the game's current activity: the one attach() brought, else the
 * SDK's current one (the game's activity may have resumed before the SDK started). A task added
 * while no usable activity is there waits until attach() brings one.
 */
public class FloatingWindowManager {
    private static volatile FloatingWindowManager instance;
    private final List<FloatingWindowTask> pending = new ArrayList<FloatingWindowTask>();
    private WeakReference<Activity> activityRef = new WeakReference<Activity>(null);

    private FloatingWindowManager() {
    }

    public static FloatingWindowManager getInstance() {
        if (instance == null) {
            synchronized (FloatingWindowManager.class) {
                if (instance == null) {
                    instance = new FloatingWindowManager();
                }
            }
        }
        return instance;
    }

    public synchronized void attach(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);
        runPending();
    }

    public synchronized void addTask(FloatingWindowTask task) {
        if (task != null) {
            pending.add(task);
            runPending();
        }
    }

    private void runPending() {
        Activity activity = activityRef.get();
        if (activity == null && YSDKCore.getInstance().isCurrentActivityAllowed()) {
            activity = YSDKCore.getInstance().getCurrentActivity();
        }
        if (activity == null || activity.isFinishing() || pending.isEmpty()) {
            return;
        }
        final List<FloatingWindowTask> tasks = new ArrayList<FloatingWindowTask>(pending);
        pending.clear();
        Collections.sort(tasks, new Comparator<FloatingWindowTask>() {
            @Override
            public int compare(FloatingWindowTask a, FloatingWindowTask b) {
                return b.getPriority() - a.getPriority();
            }
        });
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (FloatingWindowTask task : tasks) {
                    try {
                        task.execute();
                    } catch (Exception e) {
                        Logger2.error("FloatingWindowManager", e);
                    }
                }
            }
        });
    }
}
