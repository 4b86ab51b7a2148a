/*
 * Resolves the platform id string. In the cloud environment it is FreeLoginManager's cloud id, or
 * yybcloudgame when that id is empty. getPlatformId always uses that cloud value; getPlatformIdFor
 * does so only in the cloud environment.
 */
package com.tencent.ysdk.shell;

import android.text.TextUtils;

import com.tencent.ysdk.framework.common.ePlatform;

public class CloudPlatformIds {

    public static String getPlatformId() {
        return resolveCloudPlatformId();
    }

    /**
     * @param startPlatform 非云环境时拼接到返回值中的渠道
     */
    public static String getPlatformIdFor(ePlatform startPlatform) {
        if (FreeLoginManager.getInstance().isCloudEnv()) {
            return resolveCloudPlatformId();
        }
        // Outside the cloud, the start platform's pfStr and the given platform's pfStr are joined
        // with an underscore.
        return UserApiFacade.getInstance().getStartPlatform().pfStr() + "_" + startPlatform.pfStr();
    }

    private static String resolveCloudPlatformId() {
        String intelligentCloudPlatformId = FreeLoginManager.getInstance().getCloudPlatformId();
        Logger2.debug("YSDK", "cloudPlatformId= " + intelligentCloudPlatformId);
        return TextUtils.isEmpty(intelligentCloudPlatformId) ? "yybcloudgame" : intelligentCloudPlatformId;
    }
}
