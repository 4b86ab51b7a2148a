package com.tencent.ysdk.shell;

import com.tencent.ysdk.module.user.UserLoginRet;

/**
 * Fetches the sandbox's pay settings (GET <server>/pay/sandbox_config with the common
 * parameters): {"ret": 0, "data": {"offerid", "midasKey", "midasToken"}}, read by
 * SandboxPayConfig. A failure hands the callback a config without values.
 */
public class ConfigRequest extends HttpRequest {
    private final ResponseCallback<SandboxPayConfig> callback;

    public ConfigRequest(ResponseCallback<SandboxPayConfig> callback) {
        super("/pay/sandbox_config");
        this.callback = callback;
    }

    @Override
    protected String buildUrl() {
        UserLoginRet ret = UserApiFacade.getInstance().getLoginRecord();
        return getBaseUrl() + buildQuery(UserApiFacade.getInstance().getLoginPlatform(), ret == null ? "" : ret.open_id);
    }

    @Override
    protected void onSuccess(int code, SafeJsonObject response) {
        SandboxPayConfig config = new SandboxPayConfig();
        config.handleResponse(code, response);
        deliver(config);
    }

    @Override
    protected void onFailure(int code, String message) {
        SandboxPayConfig config = new SandboxPayConfig();
        config.handleFailure(code, message);
        deliver(config);
    }

    private void deliver(SandboxPayConfig config) {
        if (callback != null) {
            callback.onResponse(config);
        }
    }
}
