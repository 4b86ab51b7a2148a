package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.common.ePlatform;

import java.util.HashMap;
import java.util.Map;

/**
 * The sign-in modules' login reports: the steps of a login (by its login type tag) and its end,
 * each handed to ReportUtil.
 */
public class LoginReporter {

    /**
     * One step of a login: ret and the login type tag ("1", "3", "9", "10", ...).
     */
    public static void report(int ret, String loginType, ePlatform platform) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("loginType", loginType);
        ReportUtil.report("YSDK_User_Login_Step", ret, "", platformValue(platform), "", params,
                System.currentTimeMillis(), true, ReportAction.Default, "");
    }

    public static void reportLoginStep(int ret, String loginType, ePlatform platform) {
        report(ret, loginType, platform);
    }

    public static void reportLoginEvent(int ret, String loginType, ePlatform platform) {
        report(ret, loginType, platform);
    }

    public static void reportLoginStart(int ret, String loginType, Map params, ePlatform platform) {
        Map data = params == null ? new HashMap() : new HashMap(params);
        data.put("loginType", loginType);
        ReportUtil.report("YSDK_User_Login_Start", ret, "", platformValue(platform), "", data,
                System.currentTimeMillis(), true, ReportAction.Default, "");
    }

    /**
     * The end of a login that did not succeed (or was held back): its code and message.
     */
    public static void reportLoginResult(int code, String msg, int platform, String openId, Map params) {
        ReportUtil.report("YSDK_User_Login_Result", code, msg, platform, openId, params,
                System.currentTimeMillis(), true, ReportAction.Default, "");
    }

    public static void reportLoginSucc(int code, String msg, int platform, String openId, Map params) {
        ReportUtil.reportLoginSucc(code, msg, platform, openId, params, System.currentTimeMillis(), true,
                ReportAction.Default, "");
    }

    private static int platformValue(ePlatform platform) {
        return platform == null ? ePlatform.None.val() : platform.val();
    }
}
