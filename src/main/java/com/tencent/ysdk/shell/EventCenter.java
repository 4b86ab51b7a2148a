package com.tencent.ysdk.shell;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the SDK's repeating tasks by name and runs them on the background thread. Adding a task
 * replaces one of the same name; an AppStateEvent (start-up, back to the foreground) starts every
 * held task over, highest priority first.
 */
public class EventCenter {
    private static volatile EventCenter instance;
    private final Map<String, LoginTask> tasks = new HashMap<String, LoginTask>();
    private final Handler handler = new Handler(ThreadManager.getInstance().getLooper(1));

    private EventCenter() {
    }

    public static EventCenter getInstance() {
        if (instance == null) {
            synchronized (EventCenter.class) {
                if (instance == null) {
                    instance = new EventCenter();
                }
            }
        }
        return instance;
    }

    public synchronized void addTask(LoginTask task) {
        removeTask(task.getName());
        tasks.put(task.getName(), task);
        schedule(task, task.getDelay());
    }

    public synchronized void removeTask(String name) {
        LoginTask task = tasks.remove(name);
        if (task != null) {
            handler.removeCallbacks(task);
        }
    }

    public void cancel(String name) {
        removeTask(name);
    }

    public synchronized LoginTask getTask(String name) {
        return tasks.get(name);
    }

    public synchronized void post(AppStateEvent event) {
        List<LoginTask> held = new ArrayList<LoginTask>(tasks.values());
        Collections.sort(held, new Comparator<LoginTask>() {
            @Override
            public int compare(LoginTask a, LoginTask b) {
                return b.getPriority() - a.getPriority();
            }
        });
        for (LoginTask task : held) {
            schedule(task, task.getDelay());
        }
    }

    /**
     * Runs a held task after the given minutes, in place of its pending run.
     */
    synchronized void schedule(LoginTask task, int minutes) {
        if (tasks.get(task.getName()) != task) {
            return;
        }
        handler.removeCallbacks(task);
        handler.postDelayed(task, Math.max(0, minutes) * 60000L);
    }
}
