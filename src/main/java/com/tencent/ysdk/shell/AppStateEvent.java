package com.tencent.ysdk.shell;

/**
 * Posted to EventCenter when the SDK is initialised and whenever the app comes back to the
 * foreground.
 */
public class AppStateEvent {
    public final long time = System.currentTimeMillis();
}
