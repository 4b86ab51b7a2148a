package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.common.ePlatform;

import org.json.JSONObject;

/**
 * Hands the gateway tokens of a one-tap phone sign-in to the server (POST <server>/phone/gw_token,
 * {"gwToken": ..., "msgId": ...}), which answers with the masked phone number; the answer, or the
 * failure, goes to the callback as a MaskPhoneResponse.
 */
public class GwTokenRequest extends HttpRequest {
    private final ResponseCallback<MaskPhoneResponse> callback;

    public GwTokenRequest(String gwToken, String requestId, ResponseCallback<MaskPhoneResponse> callback) {
        super("/phone/gw_token");
        this.callback = callback;
        JSONObject body = new JSONObject();
        try {
            body.put("gwToken", gwToken);
            body.put("msgId", requestId);
        } catch (Exception e) {
            Logger2.error("YSDK.Phone", "gw token params fail " + e.getMessage());
        }
        postBody = StringUtils.toBytes(body.toString());
    }

    @Override
    protected String buildUrl() {
        return getBaseUrl() + buildQuery(ePlatform.Phone, "");
    }

    @Override
    protected void onSuccess(int code, SafeJsonObject response) {
        MaskPhoneResponse result = new MaskPhoneResponse();
        result.parseResponse(response);
        deliver(result);
    }

    @Override
    protected void onFailure(int code, String message) {
        MaskPhoneResponse result = new MaskPhoneResponse();
        result.handleFailure(code, message);
        deliver(result);
    }

    private void deliver(MaskPhoneResponse result) {
        if (callback != null) {
            callback.onResponse(result);
        }
    }
}
