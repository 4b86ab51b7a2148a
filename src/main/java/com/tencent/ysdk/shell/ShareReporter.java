/*
 * Reports H5 URL share events. Each public reporter sends its own fixed event name, adding the
 * share channel, URL and error details to the current login record's platform and open id.
 */
package com.tencent.ysdk.shell;

import com.tencent.ysdk.module.share.impl.ShareRet;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.HashMap;

public class ShareReporter
{
    protected static void reportShareStatus(int ret, String shareUrl, ShareRet.ShareType urlShareType, String errCode, String errMsg)
    {
        reportShareEvent("YSDK_H5_SHARE_URL_NATIVE_SHARE_STATUS", ret, shareUrl, urlShareType, errCode, errMsg);
    }

    private static void reportShareEvent(String eventname, int ret, String shareUrl, ShareRet.ShareType urlShareType, String errCode, String errMsg)
    {
        // urlShareType must be non-null because its name is read, and the login record must be
        // non-null because its fields are read directly.
        HashMap<String, String> addition = new HashMap();
        addition.put("shareChannel", urlShareType.name());
        addition.put("shareURL", shareUrl);
        addition.put("errCode", errCode);
        addition.put("errMsg", errMsg);

        UserLoginRet loginRecord = UserApiFacade.getInstance().getLoginRecord();
        // The timestamp is passed in milliseconds, not seconds.
        ReportUtil.report(eventname, ret, "", loginRecord.platform, loginRecord.open_id, addition, System.currentTimeMillis(), true);
    }

    protected static boolean isUrlShare(ShareRet ret)
    {
        // True only for the four URL share types; a null ret gives false.
        return (ret != null) && ((ret.shareType == ShareRet.ShareType.WXTimeLineURL) || (ret.shareType == ShareRet.ShareType.WXFriendURL) || (ret.shareType == ShareRet.ShareType.QQFriendURL) || (ret.shareType == ShareRet.ShareType.QZoneURL));
    }

    protected static void reportChannelClick(int ret, String shareUrl, ShareRet.ShareType urlShareType, String errCode, String errMsg)
    {
        reportShareEvent("YSDK_H5_SHARE_URL_NATIVE_CHANNEL_CLICK", ret, shareUrl, urlShareType, errCode, errMsg);
    }
}
