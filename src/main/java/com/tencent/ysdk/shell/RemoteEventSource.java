package com.tencent.ysdk.shell;

/**
 * An event sent to the cloud-game client: its type and its data.
 */
public interface RemoteEventSource {
    String getEventType();

    String getData();
}
