package com.tencent.ysdk.shell;

/**
 * A command that the cloud-game client's event asks for.
 */
public interface Command {
    void execute();
}
