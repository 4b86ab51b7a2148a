package com.tencent.ysdk.shell;

import com.tencent.ysdk.module.user.UserLoginRet;

/**
 * Fetches the sandbox's pay settings (GET <server>/pay/sandbox_config with the common
 * parameters): {"ret": 0, "data": {"offerid", "midasKey", "midasToken"}}, read by
 * SandboxPayConfig. A failure hands the callback a config without values.
 */
public class ConfigRequest extends UserRequest {
    public ConfigRequest(ResponseCallback<SandboxPayConfig> callback) {
        this(UserApiFacade.getInstance().getLoginRecord(), callback);
    }

    private ConfigRequest(UserLoginRet ret, ResponseCallback<SandboxPayConfig> callback) {
        super("/pay/sandbox_config", UserApiFacade.getInstance().getLoginPlatform(),
                ret == null ? "" : ret.open_id, new SandboxPayConfig(), callback);
    }
}
