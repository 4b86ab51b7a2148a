package com.tencent.ysdk.shell;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Pulls the cloud settings (POST <server>/config/pull_switch, form-encoded). The answer, or the
 * failure, is parsed into an AntiAddictionInfo and handed to the callback.
 */
public class CloudSettingsRequest extends HttpRequest {
    private final ResponseCallback callback;

    public CloudSettingsRequest(CloudSettingsParams params, ResponseCallback callback) {
        super("/config/pull_switch");
        this.callback = callback;
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("appid", params.appId);
        form.put("scene", String.valueOf(params.scene));
        form.put("so_md5", params.soMd5);
        form.put("sdk_id", params.sdkId);
        form.put("model", params.deviceModel);
        form.put("platform_type", params.platformType);
        form.put("os_version", params.osVersion);
        form.put("sdk_version", params.sdkVersion);
        form.put("sdk_channel", params.sdkChannel);
        form.put("sdk_mode", String.valueOf(params.sdkMode));
        form.put("network", params.networkTypeName);
        form.put("openid", params.openId);
        form.put("platform", String.valueOf(params.platform));
        form.put("reg_channel", params.regChannel);
        setForm(form);
    }

    @Override
    protected void onSuccess(int code, SafeJsonObject response) {
        AntiAddictionInfo info = new AntiAddictionInfo();
        info.handleResponse(code, response);
        deliver(info);
    }

    @Override
    protected void onFailure(int code, String message) {
        AntiAddictionInfo info = new AntiAddictionInfo();
        info.handleFailure(code, message);
        deliver(info);
    }

    private void deliver(AntiAddictionInfo info) {
        if (callback != null) {
            callback.onResponse(info);
        }
    }
}
