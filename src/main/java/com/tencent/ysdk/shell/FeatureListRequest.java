package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.common.ePlatform;

/**
 * Asks the server for the signed-in user's immersive icon feature list (GET
 * <server>/icon/feature_list); the answer, or the failure, goes to the callback as a
 * FeatureListResponse.
 */
public class FeatureListRequest extends UserRequest {
    public FeatureListRequest(ePlatform platform, String openId, String accessToken,
            ResponseCallback callback) {
        super("/icon/feature_list", platform, openId, new FeatureListResponse(), callback);
        addParam("access_token", accessToken);
    }
}
