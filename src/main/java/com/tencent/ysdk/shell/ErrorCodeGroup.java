package com.tencent.ysdk.shell;

import java.util.Map;

/**
 * The stat module's interface (StatFacade reaches "stat" through it), with the error codes that
 * reports carry.
 */
public interface ErrorCodeGroup {

    enum ErrorCode {
        PULL_CONFIG_RESPONSE_NULL(1001), ICON_CONFIG_RESPONSE_NULL(1002), MSGBOX_RESPONSE_NULL(1003);

        private final int code;

        ErrorCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    String getGroupName();

    String getStatData();

    boolean reportEvent(String eventName, Map params, boolean realTime);

    boolean reportEvent(String eventName, boolean isSucceed, long elapse, long size, Map params,
            Map commonParam, boolean realTime);
}
