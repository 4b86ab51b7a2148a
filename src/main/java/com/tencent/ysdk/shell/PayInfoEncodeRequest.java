package com.tencent.ysdk.shell;

import com.tencent.ysdk.module.user.UserLoginRet;

/**
 * Has the server encode a sandbox pay request for the app store (POST <server>/pay/encode_pay_info,
 * form field pay_info: the request as JSON). The answer, or the failure, goes to the callback as a
 * PayInfoEncodeResponse.
 */
public class PayInfoEncodeRequest extends UserRequest {
    public PayInfoEncodeRequest(String payInfo, ResponseCallback<PayInfoEncodeResponse> callback) {
        this(UserApiFacade.getInstance().getLoginRecord(), payInfo, callback);
    }

    private PayInfoEncodeRequest(UserLoginRet ret, String payInfo,
            ResponseCallback<PayInfoEncodeResponse> callback) {
        super("/pay/encode_pay_info", UserApiFacade.getInstance().getLoginPlatform(),
                ret == null ? "" : ret.open_id, new PayInfoEncodeResponse(), callback);
        postBody = StringUtils.toBytes("pay_info=" + UrlEncoder.encode(payInfo));
    }
}
