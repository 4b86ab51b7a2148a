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
public class HotUpdateRequest extends HttpRequest {
    private final ResponseCallback callback;

    public HotUpdateRequest(ResponseCallback callback) {
        super("/config/pull_new_config");
        this.callback = callback;
    }

    @Override
    protected String buildUrl() {
        UserLoginRet record = UserApiFacade.getInstance().getLoginRecord();
        ePlatform platform = record == null ? ePlatform.None : ePlatform.getEnum(record.platform);
        return getBaseUrl() + buildQuery(platform, record == null ? "" : record.open_id)
                + "&host_version=" + YSDKFrameworkInfo.YSDK_PLUGIN_HOST_VERSION
                + "&plugin_version=" + PluginManager.getInstance().getLoadedPluginVersion();
    }

    @Override
    protected void onSuccess(int code, SafeJsonObject response) {
        PullConfigResponse result = new PullConfigResponse();
        result.handleResponse(code, response);
        deliver(result);
    }

    @Override
    protected void onFailure(int code, String message) {
        PullConfigResponse result = new PullConfigResponse();
        result.handleFailure(code, message);
        deliver(result);
    }

    private void deliver(PullConfigResponse result) {
        if (callback != null) {
            callback.onResponse(result);
        }
    }
}
