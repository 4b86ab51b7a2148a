/*
 * A lazily created singleton that hands out loopers for the main thread and for background,
 * request and temporary HandlerThreads, and runs tasks on a small thread pool. Each HandlerThread
 * starts on its first request and is kept afterwards; getLooper is synchronized so each one is
 * started once. postToMainDelayed and postToTempDelayed cache their handlers. runOnMainThread
 * builds a new Handler on every call. runOnPool creates a fixed pool of three minimum-priority,
 * non-daemon threads the first time it is called.
 */
package com.tencent.ysdk.shell;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * YSDK 线程管理
 */
public class ThreadManager {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile ThreadManager instance;
    /**
     * 后台线程
     */
    private HandlerThread bgThread = null;
    /**
     * 请求线程
     */
    private HandlerThread requestThread = null;
    /**
     * 临时执行一些任务的线程
     */
    private HandlerThread tempThread = null;
    /**
     * 线程池，处理任务队列
     */
    private ExecutorService threadPool;
    private Handler mainHandler;
    private Handler tempHandler;

    private ThreadManager() {

    }

    public static ThreadManager getInstance() {
        if (instance == null) {
            synchronized (ThreadManager.class) {
                if (instance == null) {
                    instance = new ThreadManager();
                }
            }
        }
        return instance;
    }

    /**
     * @param type 0 主线程，1 后台线程，2 请求线程，其他 临时线程
     */
    public synchronized Looper getLooper(int type) {
        Looper looper;
        // Type 3, a negative value or any other value outside 0 to 2 shares the single temp
        // thread.
        if (type == 0) {
            looper = Looper.getMainLooper();
        } else if (type == 1) {
            if (bgThread == null) {
                bgThread = new HandlerThread("YSDK_BG");
                bgThread.start();
            }
            // HandlerThread.getLooper waits until the started thread has prepared its looper, so
            // the looper returned is never null here.
            looper = bgThread.getLooper();
        } else if (type == 2) {
            if (requestThread == null) {
                requestThread = new HandlerThread("YSDK_REQUEST");
                requestThread.start();
            }
            looper = requestThread.getLooper();
        } else {
            if (tempThread == null) {
                tempThread = new HandlerThread("YSDK_TEMP");
                tempThread.start();
            }
            looper = tempThread.getLooper();
        }
        return looper;
    }

    public void runOnMainThread(Runnable runnable) {
        try {
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The delay is in milliseconds, unlike postToTempDelayed.
     */
    public void postToMainDelayed(Runnable runnable, int timeMs) {
        if (mainHandler == null) {
            mainHandler = new Handler(getLooper(0));
        }
        mainHandler.postDelayed(runnable, timeMs);
    }

    public synchronized void runOnPool(Runnable runnable) {
        if (threadPool == null) {
            try {
                // If building the fixed pool throws, a cached pool with the same thread factory is
                // used instead.
                threadPool = Executors.newFixedThreadPool(3, new PoolThreadFactory());
            } catch (Throwable t) {
                threadPool = Executors.newCachedThreadPool(new PoolThreadFactory());
            }
        }

        try {
            // A failed submit, such as a rejected task, is only logged and the task does not run.
            threadPool.submit(runnable);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void postToTempDelayed(Runnable runnable, int timeSeconds) {
        if (tempHandler == null) {
            // Type 3 selects the temp HandlerThread in getLooper.
            tempHandler = new Handler(getLooper(3));
        }
        // the delay is given in seconds
        tempHandler.postDelayed(runnable, timeSeconds * 1000L);
    }

    private static class PoolThreadFactory implements ThreadFactory {
        /**
         * This counter belongs to each factory instance, so every prefix ends in "pool-1". With no
         * separator, thread names read "YSDK_TEMP_THREADS- pool-11", "pool-12" and so on.
         */
        private final AtomicInteger poolNumber = new AtomicInteger(1);
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final ThreadGroup group;
        private final String namePrefix;

        public PoolThreadFactory() {
            SecurityManager secMgr = System.getSecurityManager();
            // Uses the security manager's thread group when one is installed, and otherwise the
            // caller's group.
            this.group = (secMgr != null) ? secMgr.getThreadGroup() :
                    Thread.currentThread().getThreadGroup();

            int poolIndex = poolNumber.getAndIncrement();
            StringBuilder nameBuilder = new StringBuilder("YSDK_TEMP_THREADS- pool-");
            nameBuilder.append(poolIndex);
            this.namePrefix = nameBuilder.toString();
        }

        @Override
        public Thread newThread(Runnable r) {
            // A stack size of 0 asks for the default stack size.
            Thread t = new Thread(this.group, r, namePrefix + this.threadNumber.getAndIncrement(), 0L);
            if (t.isDaemon()) {
                t.setDaemon(false);
            }

            // Priority 1 is Thread.MIN_PRIORITY, so pool tasks yield to UI and other work.
            if (t.getPriority() != 1) {
                t.setPriority(1);
            }

            return t;
        }
    }
}
