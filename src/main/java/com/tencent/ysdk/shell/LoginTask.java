package com.tencent.ysdk.shell;

/**
 * A task that EventCenter runs again and again while it is held: first after getDelay() minutes,
 * then every getLoginInterval() minutes; retry() brings the next run forward to getNextInterval()
 * minutes. A run calls onAutoLogin() and report(), which subclasses fill.
 */
public abstract class LoginTask implements Runnable {
    private final String name;

    protected LoginTask(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getLoginInterval() {
        return 5;
    }

    protected int getNextInterval() {
        return getLoginInterval();
    }

    protected int getDelay() {
        return getLoginInterval();
    }

    /**
     * Tasks with a higher priority run first when several are due together.
     */
    public int getPriority() {
        return 0;
    }

    public void onAutoLogin() {
    }

    public void report() {
    }

    @Override
    public void run() {
        try {
            onAutoLogin();
            report();
        } catch (Exception e) {
            Logger2.error("YSDK_TASK", e);
        }
        EventCenter.getInstance().schedule(this, getLoginInterval());
    }

    public void retry() {
        EventCenter.getInstance().schedule(this, getNextInterval());
    }
}
