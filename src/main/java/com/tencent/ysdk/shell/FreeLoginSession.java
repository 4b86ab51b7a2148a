package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.common.ePlatform;

/**
 * A signed-in cloud-game session: the launch info it came from, the account and token it carries,
 * and when the login started.
 */
public class FreeLoginSession {
    private final CGInfo cgInfo;
    private final long startTime;

    public FreeLoginSession(CGInfo cgInfo, long startTime) {
        this.cgInfo = cgInfo;
        this.startTime = startTime;
    }

    public CGInfo getCgInfo() {
        return cgInfo;
    }

    public int getLoginMode() {
        return cgInfo.getLoginMode();
    }

    public long getStartTime() {
        return startTime;
    }

    public String getOpenId() {
        return cgInfo.getCloudUserId();
    }

    public String getAccessToken() {
        return cgInfo.getCloudUserToken();
    }

    public String getPf() {
        return "";
    }

    public String getPfKey() {
        return "";
    }

    public ePlatform getPlatform() {
        return cgInfo.getPlatform();
    }
}
