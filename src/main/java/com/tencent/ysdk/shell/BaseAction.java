package com.tencent.ysdk.shell;

/**
 * A command sent by the cloud-game client, with the data it came with.
 */
public abstract class BaseAction implements Command {
    protected final String data;

    protected BaseAction(String data) {
        this.data = data;
    }

    @Override
    public abstract void execute();
}
