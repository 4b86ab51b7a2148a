package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.common.ePlatform;

/**
 * One anti-addiction report: reportType 12 is play time (duration in seconds since the last
 * report, sessionFlag 1 for a new session), 13 a notice the game carried out (its type and rule
 * family, duration the play time the game gave).
 */
public class DurationReport {
    public static final int TYPE_DURATION = 12;
    public static final int TYPE_EXECUTE = 13;

    public int reportType;
    public ePlatform platform = ePlatform.None;
    public String openId = "";
    public long duration;
    public int sessionFlag;
    public int noticeType;
    public String ruleFamily = "";
}
