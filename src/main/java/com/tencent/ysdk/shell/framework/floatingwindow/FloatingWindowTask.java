package com.tencent.ysdk.shell.framework.floatingwindow;

/**
 * Something to show over the game's activity (the icon, an ad), run by FloatingWindowManager on
 * the UI thread once an activity is there; higher priorities run first.
 */
public abstract class FloatingWindowTask {
    private final int type;

    protected FloatingWindowTask() {
        this(0);
    }

    protected FloatingWindowTask(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public int getPriority() {
        return 0;
    }

    protected abstract void execute();
}
