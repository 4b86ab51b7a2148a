package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserRelationListener;

/**
 * The cloud-game side of the "user_free_login" module, as FreeLoginManager calls it: the launch
 * info, the sign-ins that the cloud-game client takes over, and what the cloud environment says.
 */
public interface CgUserInterface {
    void setCgInfo(CGInfo cgInfo);

    void launch(CGInfo cgInfo);

    boolean loginWith(ePlatform platform);

    void queryUserInfo(UserRelationListener listener);

    Object getPlatformObject();

    boolean isCloudEnv();

    boolean canUseH5Pay();

    String getClientOfferId();

    String getClientOpenId();

    String getCloudBizId();

    String getCloudChannelId();

    String getCloudPlatformId();

    String getLinkId();

    int getSupportLoginPlatforms();

    void sendGameEvent(String payload);
}
