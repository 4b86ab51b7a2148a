package com.tencent.ysdk.module.user.impl.freelogin;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;

/**
 * Login inside a cloud-game environment, as YSDKApi hands it out.
 */
public interface IFreeLoginUserApi {
    boolean canUseH5Pay();

    String getClientOfferId();

    String getClientOpenId();

    String getCloudBizId();

    String getCloudChannelId();

    String getCloudPlatformId();

    String getLinkId();

    String getLoginInfo();

    ePlatform getLoginPlatformFormInfo();

    int getSupportLoginPlatforms();

    boolean isCloudEnv();

    boolean isCloudLaunchInfoValid();

    boolean isDebug();

    int loginBeforeCheck(ePlatform platform, UserLoginRet userLoginRet);

    void sendGameEvent(String scheme);

    void setLoginInfo(String saveJsonStr);

    void setupCGLoginInfo();

    boolean userCloudLoginRecord();
}
