package com.tencent.ysdk.module.share.impl;

/**
 * A share result. retCode is SUCCESS or one of the ERR_ codes of the channel that was used.
 */
public class ShareRet {
    public static final int SUCCESS = 0;
    public static final int ERR_QQ_ERR_COMM = 1001;
    public static final int ERR_QQ_ERR_USER_CANCEL = 1002;
    public static final int ERR_WX_ERR_ERR_COMM = 2001;
    public static final int ERR_WX_ERR_USER_CANCEL = 2002;
    public static final int ERR_WX_ERR_SENT_FAILED = 2003;
    public static final int ERR_WX_ERR_AUTH_DENIED = 2004;
    public static final int ERR_WX_ERR_UNSUPPORT = 2005;
    public static final int ERR_WX_ERR_UNKNOWN = 2006;
    public static final int ERR_BBS_ERR_COMM = 3001;
    public static final int ERR_BBS_USER_CANCEL = 3002;

    public enum ShareType {
        QQFriend, QZone, WXFriend, WXTimeLine, BBS, QQFriendURL, QZoneURL, WXFriendURL, WXTimeLineURL
    }

    public int retCode = -1;
    public String retMsg = "";
    public ShareType shareType;
    public String url = "";
    public String extInfo = "";
    public boolean isFromCap;

    @Override
    public String toString() {
        return "ShareRet : retCode=" + retCode + ", retMsg=" + retMsg + ", shareType=" + shareType
                + ", url=" + url + ", extInfo=" + extInfo + ", isFromCap=" + isFromCap;
    }
}
