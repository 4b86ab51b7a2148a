/*
 * Thin wrappers over ReportUtil.reportWithCode: they stamp the current time and always pass true
 * as the last flag. reportLoginEvent fills the two sub-error fields from the stored login record.
 */
package com.tencent.ysdk.shell;

import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.HashMap;
import java.util.Map;

public class EventReporter {
    /**
     * 上报接口
     *
     * @param event
     * @param errCode   平台错误码
     * @param errType   平台错误类型
     * @param subErrCode   用户登录平台
     * @param subErrType   用户open id
     * @param params   附加字段
     */
    public static void reportEvent(final String event, final int errCode, final String errType,
                                   final int subErrCode, final String subErrType,
                                   final Map params) {

        // A null params map is replaced by a new empty HashMap before it is passed on.
        ReportUtil.reportWithCode(event, errCode, errType,subErrCode,subErrType, params==null? new HashMap():params, System.currentTimeMillis(), true);
    }

    public static void reportLoginEvent(final String event, final int errCode, final String errType,
                                        final Map params) {
        // Expects getLoginRecord to return a record. Its platform value goes into subErrCode and
        // its open_id into subErrType.
        UserLoginRet ret = UserApiFacade.getInstance().getLoginRecord();
        reportEvent(event, errCode, errType,ret.platform,ret.open_id, params);
    }
}
