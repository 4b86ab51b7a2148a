/*
 * Sends report events for the message box web page: load start, load and preload durations,
 * exposure on close, and web view errors. Each event starts from buildReportParams, which pulls
 * scene, pushId and bussinessId out of the URL as plain substrings. reportClose stores whether
 * loading finished in a static field; the next reportExposure call adds it as loadFinish and then
 * clears it. A direct reportExposure call with nothing pending sends no loadFinish, and most entry
 * points return at once when skip is true.
 */
package com.tencent.ysdk.shell;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class MsgBoxReporter {

    /**
     * -1 means nothing is pending; otherwise reportClose sets 1 or 0.
     */
    private static int pendingLoadFinish = -1;

    private static String extractBussinessId(String url) {
        return !TextUtils.isEmpty(url) && url.contains("bussinessId=") ? extractParam(url, "bussinessId=") : "";
    }

    /**
     * Adds pushId and bussinessId only when they are absent and non-empty, using ? before the
     * first parameter. "a.html" with "p1" and "b2" becomes "a.html?pushId=p1&bussinessId=b2", and
     * "a.html?x=1" gets "&pushId=p1&bussinessId=b2". The bussinessId check looks for the bare
     * name, without "=".
     */
    public static String appendQueryParams(String url, String pushId, String bussinessId) {
        if (!TextUtils.isEmpty(url)) {
            String separator = "&";
            if (!url.contains("?")) separator = "?";
            if (!url.contains("pushId=") && !TextUtils.isEmpty(pushId)) {
                url = url + separator + "pushId=" + pushId;
                separator = "&";
            }
            if (!url.contains("bussinessId") && !TextUtils.isEmpty(bussinessId)) {
                url = url + separator + "bussinessId=" + bussinessId;
            }
        }
        return url;
    }

    private static Map buildReportParams(String url, String pushId) {
        // An explicit pushId is used as the type; the type is derived from the URL only when
        // pushId is null.
        String type = pushId == null ? resolveReportType(url) : pushId;
        String scene = extractScene(url);
        String id = extractPushId(url);
        String bussinessId = extractBussinessId(url);
        
        Map map = new HashMap();
        map.put("type", type);
        map.put("scene", scene);
        map.put("id", id);
        map.put("bussinessId", bussinessId);
        map.put("url", url);
        
        // The URL and the id also go in under the msg_ names.
        map.put("msg_url", url);
        map.put("msg_id", id);
        return map;
    }

    public static void reportMsgBoxLoadDuration(long duration, String url, String pushId) {
        reportDuration("ysdkMsgBoxLoadDuration", duration, buildReportParams(url, pushId));
    }

    public static void reportPreLoadDuration(long duration, String url, String pushId, boolean skip) {
        if (skip) return;
        Map map = buildReportParams(url, pushId);
        map.put("duration", String.valueOf(duration));
        String eventId = UUID.randomUUID().toString().replace("-", "");
        ReportUtil.report("ysdkMsgBoxPreLoadDuration", 0, "", map, System.currentTimeMillis(), true,
                PopWindowType.PopWindow, (String) map.get("type"), eventId, ReportAction.Show, (String) map.get("type"));
    }

    public static void reportMsgBoxDuration(long duration, String url, boolean skip) {
        if (skip) return;
        reportDuration("ysdkMsgBoxDuration", duration, buildReportParams(url, null));
    }

    public static void reportExposure(String url, int closeType, String pushId) {
        // closeType is capped at 4, so 7 is sent as 4; smaller and negative values pass unchanged.
        int type = closeType > 4 ? 4 : closeType;
        Map map = buildReportParams(url, pushId);
        map.put("closeType", String.valueOf(type));
        
        int loadFinish = pendingLoadFinish;
        if (loadFinish != -1) {
            map.put("loadFinish", String.valueOf(loadFinish));
            pendingLoadFinish = -1;
        }
        ReportUtil.report("ysdkMsgBoxExposure", 0, "", map, System.currentTimeMillis(), true,
                ReportAction.Click, (String) map.get("type"));
    }

    private static void reportDuration(String name, long duration, Map map) {
        map.put("duration", String.valueOf(duration));
        ReportUtil.report(name, 0, "", map, System.currentTimeMillis(), true);
    }

    public static void reportClose(String url, boolean skip, int closeType, boolean finished) {
        if (skip) return;
        pendingLoadFinish = finished ? 1 : 0;
        reportExposure(url, closeType, null);
    }

    public static void reportLoadStart(String url, boolean skip, String pushId) {
        if (skip) return;
        ReportUtil.report("ysdkMsgBoxLoadStart", 0, "webview load start",
                buildReportParams(url, pushId), System.currentTimeMillis(), true);
    }

    private static String extractPushId(String url) {
        return !TextUtils.isEmpty(url) && url.contains("pushId=") ? extractParam(url, "pushId=") : "";
    }

    /**
     * Takes the text after the first occurrence of key, up to the next "&": "a?scene=7&x=1" with
     * "scene=" gives "7". Callers check contains first, since an indexOf of -1 would otherwise
     * shift the start.
     */
    private static String extractParam(String url, String key) {
        String value = url.substring(key.length() + url.indexOf(key));
        return value.contains("&") ? value.substring(0, value.indexOf("&")) : value;
    }

    public static void reportLoadDuration(long duration, String url, boolean skip) {
        if (skip) return;
        reportMsgBoxLoadDuration(duration, url, null);
    }

    public static void reportWebviewLoadError(String errorUrl, String errorCode, String errorType) {
        Map map = new HashMap();
        map.put("errorUrl", errorUrl);
        map.put("errorCode", errorCode);
        map.put("errorType", errorType);
        map.putAll(buildReportParams(errorUrl, null));
        ReportUtil.report("YSDK_WEBVIEW_LOAD_ERROR", 0, "", map, System.currentTimeMillis(), true);
    }

    private static String extractScene(String url) {
        return !TextUtils.isEmpty(url) && url.contains("scene=") ? extractParam(url, "scene=") : "";
    }

    private static String resolveReportType(String url) {
        // An empty URL gives "", a URL containing alpha=0 gives "1", and any other URL gives "3".
        return TextUtils.isEmpty(url) ? "" : url.contains("alpha=0") ? "1" : "3";
    }
}
