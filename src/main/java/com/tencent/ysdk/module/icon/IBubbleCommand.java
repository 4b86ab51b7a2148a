package com.tencent.ysdk.module.icon;

/**
 * Shows a message as a bubble beside the floating icon, when the message's rules allow it.
 */
public interface IBubbleCommand {
    void execute();
}
