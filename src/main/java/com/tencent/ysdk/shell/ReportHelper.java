package com.tencent.ysdk.shell;

import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports an event of the signed-in user (platform and open id from the login record) through
 * ReportUtil, at once.
 */
public class ReportHelper {

    public static void reportEvent(String event, int code, String msg, Map params) {
        report(event, code, msg, params, ReportAction.Default, "");
    }

    public static void reportEvent(String event, int code, String msg, Map params,
            ReportAction action, String category) {
        report(event, code, msg, params, action, category);
    }

    public static void report(String event, int code, String msg, Map params,
            ReportAction action, String category) {
        UserLoginRet loginRet = UserApiFacade.getInstance().getLoginRecord();
        ReportUtil.report(event, code, msg, loginRet.platform, loginRet.open_id, params,
                System.currentTimeMillis(), true, action, category);
    }

    public static void report(ReportEvent event) {
        Map params = event.params == null ? new HashMap() : new HashMap(event.params);
        params.put("pop_type", String.valueOf(event.popType == null ? 0 : event.popType.getValue()));
        params.put("state", event.state);
        params.put("request_id", event.requestId);
        report(event.name, event.code, event.msg, params, event.action, event.category);
    }

    /**
     * One event, filled field by field; each field has two setter names, as its callers use
     * them.
     */
    public static class ReportEvent {
        private String name = "";
        private int code;
        private String msg = "";
        private PopWindowType popType;
        private String state = "";
        private String requestId = "";
        private ReportAction action = ReportAction.Default;
        private String category = "";
        private Map params;

        public void setEventName(String name) {
            this.name = name;
        }

        public void setEventId(String name) {
            setEventName(name);
        }

        public void setResultCode(int code) {
            this.code = code;
        }

        public void setReportType(int code) {
            setResultCode(code);
        }

        public void setMessage(String msg) {
            this.msg = msg;
        }

        public void setPage(String msg) {
            setMessage(msg);
        }

        public void setPopWindowType(PopWindowType popType) {
            this.popType = popType;
        }

        public void setPopType(PopWindowType popType) {
            setPopWindowType(popType);
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setSubType(String state) {
            setState(state);
        }

        public void setRequestId(String requestId) {
            this.requestId = requestId;
        }

        public void setAction(ReportAction action) {
            this.action = action;
        }

        public void setReportAction(ReportAction action) {
            setAction(action);
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setModule(String category) {
            setCategory(category);
        }

        public void setExtraParams(Map params) {
            this.params = params;
        }

        public void setParams(Map params) {
            setExtraParams(params);
        }
    }
}
