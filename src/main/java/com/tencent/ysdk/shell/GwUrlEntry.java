package com.tencent.ysdk.shell;

/**
 * One carrier gateway address of a one-tap phone sign-in, with the channel that serves it and the
 * time its last request started (for the timing log).
 */
public class GwUrlEntry {
    private String url;
    private final int channel;
    private long requestStartTime;

    public GwUrlEntry(String url, int channel) {
        this.url = url;
        this.channel = channel;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getChannel() {
        return channel;
    }

    public void markRequestStart() {
        requestStartTime = System.currentTimeMillis();
    }

    public long getRequestStartTime() {
        return requestStartTime;
    }

    @Override
    public String toString() {
        return "GwUrlEntry{url='" + url + "', channel=" + channel + '}';
    }
}
