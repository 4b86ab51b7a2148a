package com.tencent.ysdk.shell;

import android.os.Build;
import android.util.Log;

import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.shell.framework.AppLifecycleTracker;
import com.tencent.ysdk.shell.framework.YSDKCore;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Builds the SDK's report events and hands them to the stat module (StatFacade, then Beacon).
 * Every event carries its result code and message, the user's platform and open id where the
 * caller has them, the time, the action and the SDK's identity; the callers' many forms all end
 * in report() below.
 */
public class ReportUtil {

    public static void report(String event, int code, String msg, int platform, String openId,
            Map params, long time, boolean realTime, ReportAction action, String desc) {
        Map<String, String> data = new HashMap<String, String>();
        if (params != null) {
            Iterator it = params.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                data.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }
        YSDKCore core = YSDKCore.getInstance();
        data.put("ret", String.valueOf(code));
        data.put("msg", msg == null ? "" : msg);
        data.put("platform", String.valueOf(platform));
        data.put("openid", openId == null ? "" : openId);
        data.put("time", String.valueOf(time));
        data.put("action", String.valueOf((action == null ? ReportAction.Default : action).getValue()));
        data.put("desc", desc == null ? "" : desc);
        data.put("appid", core.getQqAppId());
        data.put("version", core.getSdkVersion());
        data.put("channel", core.getSdkId());
        data.put("session_id", AppLifecycleTracker.getSessionId());
        Logger2.debug("YSDK_REPORT", event + " " + code + " " + msg);
        StatFacade.getInstance().reportEvent(event, data, realTime);
    }

    public static void report(String event, int code, String msg, int platform, String openId,
            Map params, long time, boolean realTime) {
        report(event, code, msg, platform, openId, params, time, realTime, ReportAction.Default, "");
    }

    public static void report(String event, int code, String msg, Map params, long time, boolean realTime) {
        report(event, code, msg, 0, "", params, time, realTime, ReportAction.Default, "");
    }

    public static void report(String event, int code, String msg, Map params, long time,
            boolean realTime, ReportAction action, String desc) {
        report(event, code, msg, 0, "", params, time, realTime, action, desc);
    }

    /**
     * An event of a pop-up or floating window: its type, state and request id go with the
     * params.
     */
    public static void report(String event, int code, String msg, Map params, long time,
            boolean realTime, PopWindowType popType, String state, String requestId,
            ReportAction action, String desc) {
        Map data = params == null ? new HashMap() : new HashMap(params);
        data.put("pop_type", String.valueOf(popType == null ? 0 : popType.getValue()));
        data.put("state", state == null ? "" : state);
        data.put("request_id", requestId == null ? "" : requestId);
        report(event, code, msg, 0, "", data, time, realTime, action, desc);
    }

    public static void reportEvent(String event, int code, String msg, int platform, String openId,
            Map params, long time, boolean realTime, ReportAction action, String desc) {
        report(event, code, msg, platform, openId, params, time, realTime, action, desc);
    }

    public static void reportEvent(String event, int code, String msg, int platform, String openId,
            Map params, long time, boolean realTime) {
        report(event, code, msg, platform, openId, params, time, realTime);
    }

    public static void reportEvent(String event, int code, String msg, Map params, long time, boolean realTime) {
        report(event, code, msg, params, time, realTime);
    }

    public static void reportEvent(String event, int code, String msg, Map params, long time,
            boolean realTime, ReportAction action, String desc) {
        report(event, code, msg, 0, "", params, time, realTime, action, desc);
    }

    public static void reportWithAction(String event, int code, String msg, Map params, long time,
            boolean realTime, ReportAction action, String desc) {
        report(event, code, msg, 0, "", params, time, realTime, action, desc);
    }

    public static void reportWithCode(String event, int code, String msg, int platform, String openId,
            Map params, long time, boolean realTime) {
        report(event, code, msg, platform, openId, params, time, realTime);
    }

    public static void reportUserEvent(String event, int code, String msg, int platform, String openId,
            Map params, long time, boolean realTime) {
        report(event, code, msg, platform, openId, params, time, realTime);
    }

    public static void reportLoginEvent(String event, int code, String msg, int platform, String openId,
            Map params, long time, boolean realTime) {
        report(event, code, msg, platform, openId, params, time, realTime);
    }

    public static void reportLoginSucc(int code, String msg, int platform, String openId, Map params,
            long time, boolean realTime, ReportAction action, String desc) {
        report("YSDK_User_Login_Success", code, msg, platform, openId, params, time, realTime, action, desc);
    }

    public static void reportLoginFail(int code, String msg, int platform, String openId, Map params,
            long time, boolean realTime, ReportAction action, String desc) {
        report("YSDK_User_Login_Fail", code, msg, platform, openId, params, time, realTime, action, desc);
    }

    public static void reportSimpleEvent(String event, int code, String msg, Map params) {
        report(event, code, msg, params, System.currentTimeMillis(), true);
    }

    /**
     * Adds the device's model, brand and OS version to the event.
     */
    public static void reportApiEventWithDeviceInfo(String event, int code, String msg, Map params) {
        Map data = params == null ? new HashMap() : new HashMap(params);
        data.put("model", Build.MODEL);
        data.put("brand", Build.BRAND);
        data.put("os_version", String.valueOf(Build.VERSION.SDK_INT));
        report(event, code, msg, data, System.currentTimeMillis(), true);
    }

    /**
     * A purchase's request event (PayModule's reportPayEvent).
     */
    public static void reportEvent(int code, String msg, Map params, long time, ReportAction action, String desc) {
        report("YSDK_Pay_Request", code, msg, 0, "", params, time, false, action, desc);
    }

    /**
     * A recharge's request event, sent at once.
     */
    public static void reportEventDirect(int code, String msg, Map params, long time, ReportAction action, String desc) {
        report("YSDK_Pay_Request", code, msg, 0, "", params, time, true, action, desc);
    }

    public static void reportPayResultEvent(int code, String msg, Map params, long time, ReportAction action, String desc) {
        report("YSDK_Pay_Result", code, msg, 0, "", params, time, true, action, desc);
    }

    public static void reportPayResult(PayRet ret) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pay_state", String.valueOf(ret.payState));
        params.put("pay_channel", String.valueOf(ret.payChannel));
        params.put("provide_state", String.valueOf(ret.provideState));
        params.put("save_num", String.valueOf(ret.realSaveNum));
        report("YSDK_Pay_Result", ret.flag, ret.msg, ret.platform, "", params,
                System.currentTimeMillis(), true, ReportAction.Default, "");
    }

    /**
     * The launch info of a cloud-game start: where it came from and the app store identity it
     * carries.
     */
    public static void recordLaunchInfo(String source, YybIdentityInfo info) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("source", source);
        params.put("yybOpenId", info == null ? "" : info.getOpenId());
        params.put("yybSourceGuid", info == null ? "" : info.getYybSourceGuid());
        report("YSDK_Cloud_Launch_Info", 0, "cloud launch info", params, System.currentTimeMillis(), false);
    }

    public static void reportError(Map params, Throwable e) {
        reportException(params, e);
    }

    public static void reportException(Map params, Throwable e) {
        Map data = params == null ? new HashMap() : new HashMap(params);
        data.put("exception", e == null ? "" : Log.getStackTraceString(e));
        report("YSDK_Exception", -1, e == null ? "" : String.valueOf(e.getMessage()), data,
                System.currentTimeMillis(), false);
    }
}
