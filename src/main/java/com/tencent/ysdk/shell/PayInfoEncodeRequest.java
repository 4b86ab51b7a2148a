package com.tencent.ysdk.shell;

import com.tencent.ysdk.module.user.UserLoginRet;

/**
 * Has the server encode a sandbox pay request for the app store (POST <server>/pay/encode_pay_info,
 * form field pay_info: the request as JSON). The answer, or the failure, goes to the callback as a
 * PayInfoEncodeResponse.
 */
public class PayInfoEncodeRequest extends HttpRequest {
    private final ResponseCallback<PayInfoEncodeResponse> callback;

    public PayInfoEncodeRequest(String payInfo, ResponseCallback<PayInfoEncodeResponse> callback) {
        super("/pay/encode_pay_info");
        this.callback = callback;
        postBody = StringUtils.toBytes("pay_info=" + UrlEncoder.encode(payInfo));
    }

    @Override
    protected String buildUrl() {
        UserLoginRet ret = UserApiFacade.getInstance().getLoginRecord();
        return getBaseUrl() + buildQuery(UserApiFacade.getInstance().getLoginPlatform(), ret == null ? "" : ret.open_id);
    }

    @Override
    protected void onSuccess(int code, SafeJsonObject response) {
        PayInfoEncodeResponse result = new PayInfoEncodeResponse();
        result.handleResponse(code, response);
        deliver(result);
    }

    @Override
    protected void onFailure(int code, String message) {
        PayInfoEncodeResponse result = new PayInfoEncodeResponse();
        result.handleFailure(code, message);
        deliver(result);
    }

    private void deliver(PayInfoEncodeResponse result) {
        if (callback != null) {
            callback.onResponse(result);
        }
    }
}
