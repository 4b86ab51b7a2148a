package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.common.ePlatform;

/**
 * Asks the server for the signed-in user's immersive icon feature list (GET
 * <server>/icon/feature_list); the answer, or the failure, goes to the callback as a
 * FeatureListResponse.
 */
public class FeatureListRequest extends HttpRequest {
    private final ePlatform platform;
    private final String openId;
    private final String accessToken;
    private final ResponseCallback callback;

    public FeatureListRequest(ePlatform platform, String openId, String accessToken,
            ResponseCallback callback) {
        super("/icon/feature_list");
        this.platform = platform;
        this.openId = openId;
        this.accessToken = accessToken;
        this.callback = callback;
    }

    @Override
    protected String buildUrl() {
        return getBaseUrl() + buildQuery(platform, openId) + "&access_token=" + UrlEncoder.encode(accessToken);
    }

    @Override
    protected void onSuccess(int code, SafeJsonObject response) {
        FeatureListResponse result = new FeatureListResponse();
        result.handleResponse(code, response);
        deliver(result);
    }

    @Override
    protected void onFailure(int code, String message) {
        FeatureListResponse result = new FeatureListResponse();
        result.handleFailure(code, message);
        deliver(result);
    }

    private void deliver(FeatureListResponse result) {
        if (callback != null) {
            callback.onResponse(result);
        }
    }
}
