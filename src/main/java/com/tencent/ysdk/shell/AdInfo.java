package com.tencent.ysdk.shell;

/**
 * The banner ad: its image, the address a tap opens, and the time span (ms since the epoch) it
 * may show in.
 */
public class AdInfo {
    private String imageUrl = "";
    private String actionUrl = "";
    private long startTime;
    private long endTime;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setPicUrl(String picUrl) {
        this.imageUrl = picUrl;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setAction(String action) {
        this.actionUrl = action;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    @Override
    public String toString() {
        return "AdInfo{image=" + imageUrl + ", action=" + actionUrl + ", start=" + startTime + ", end=" + endTime + "}";
    }
}
