package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.common.ePlatform;

/**
 * Authorises the number behind a carrier gateway token (POST <server>/phone/oauth with the token
 * and the auth data of its masked-number answer); the answer, or the failure, goes to the
 * callback as an OauthResult.
 */
public class OauthRequest extends UserRequest {
    public OauthRequest(String token, String authData, ResponseCallback<OauthResult> callback) {
        super("/phone/oauth", ePlatform.Phone, "", new OauthResult(), callback);
        postBody = StringUtils.toBytes("token=" + UrlEncoder.encode(token)
                + "&authData=" + UrlEncoder.encode(authData));
    }
}
