package com.tencent.ysdk.shell;

import android.text.TextUtils;

/**
 * An app id (QQ, WeChat, offer id) read from ysdkconf.ini is invalid when it is missing or blank.
 */
public class AppIdChecker {

    public static boolean isInvalid(String appId) {
        return TextUtils.isEmpty(appId) || appId.trim().length() == 0;
    }
}
