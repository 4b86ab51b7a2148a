package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;

/**
 * A QQ login record that a cloud-game launch hands over: the QQ tokens and when they expire
 * (epoch seconds).
 */
public class CloudRecord extends UserLoginRet {
    public String accessToken = "";
    public String payToken = "";
    public long accessTokenExpire;
    public long refreshTokenExpire;
    public long tokenExpireTime;
    public long expireTime;

    public CloudRecord() {
        platform = ePlatform.QQ.val();
    }
}
