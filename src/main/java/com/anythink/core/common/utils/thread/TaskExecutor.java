package com.anythink.core.common.utils.thread;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the SDK's background work. A serial task runs after every earlier serial task of its type
 * (type 2 is storage work); other tasks run on a shared pool.
 */
public class TaskExecutor {

    private static volatile TaskExecutor instance;

    private final Map<Integer, ExecutorService> serialExecutors = new ConcurrentHashMap<>();
    private final ExecutorService pool = Executors.newCachedThreadPool();

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    instance = new TaskExecutor();
                }
            }
        }
        return instance;
    }

    public final void execute(Runnable task, int type, boolean serial) {
        if (serial) {
            ExecutorService executor = serialExecutors.get(type);
            if (executor == null) {
                synchronized (serialExecutors) {
                    executor = serialExecutors.get(type);
                    if (executor == null) {
                        executor = Executors.newSingleThreadExecutor();
                        serialExecutors.put(type, executor);
                    }
                }
            }
            executor.execute(task);
        } else {
            pool.execute(task);
        }
    }
}
