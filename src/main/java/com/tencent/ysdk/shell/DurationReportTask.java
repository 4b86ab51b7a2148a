package com.tencent.ysdk.shell;

/**
 * Sends a DurationReport (POST <server>/antiaddiction/report with the common parameters; form
 * fields report_type, duration, session_flag, notice_type, rule_family). The answer, {"ret": 0,
 * "remainTime": seconds, "instruction": a notice}, or the failure goes to the listener, if any.
 */
public class DurationReportTask extends HttpRequest {
    private final DurationReport data;
    private final DurationTimer.GameTimeListener listener;

    public DurationReportTask(DurationReport data, DurationTimer.GameTimeListener listener) {
        super("/antiaddiction/report");
        this.data = data;
        this.listener = listener;
        postBody = StringUtils.toBytes("report_type=" + data.reportType
                + "&duration=" + data.duration
                + "&session_flag=" + data.sessionFlag
                + "&notice_type=" + data.noticeType
                + "&rule_family=" + UrlEncoder.encode(data.ruleFamily));
    }

    @Override
    protected String buildUrl() {
        return getBaseUrl() + buildQuery(data.platform, data.openId);
    }

    @Override
    protected void onSuccess(int code, SafeJsonObject response) {
        if (listener != null) {
            listener.onReportResult(response.optInt("ret", -1), response);
        }
    }

    @Override
    protected void onFailure(int code, String message) {
        Logger2.warn("AntiAddiction", "report " + data.reportType + " failed: " + code + " " + message);
        if (listener != null) {
            listener.onReportResult(code == 200 ? -1 : code, null);
        }
    }
}
