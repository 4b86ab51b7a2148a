package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.YSDKFrameworkInfo;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.dynamic.manager.PluginManager;
import com.tencent.ysdk.module.user.UserLoginRet;

/**
 * Pulls the hot-update configuration (GET <server>/config/pull_new_config with the common
 * parameters and the host and plugin versions). The answer, or the failure, goes to the callback
 * as a PullConfigResponse.
 */
public class HotUpdateRequest extends UserRequest {
    public HotUpdateRequest(ResponseCallback callback) {
        this(UserApiFacade.getInstance().getLoginRecord(), callback);
    }

    private HotUpdateRequest(UserLoginRet record, ResponseCallback callback) {
        super("/config/pull_new_config", record == null ? ePlatform.None : ePlatform.getEnum(record.platform),
                record == null ? "" : record.open_id, new PullConfigResponse(), callback);
        addParam("host_version", String.valueOf(YSDKFrameworkInfo.YSDK_PLUGIN_HOST_VERSION));
        addParam("plugin_version", String.valueOf(PluginManager.getInstance().getLoadedPluginVersion()));
    }
}
