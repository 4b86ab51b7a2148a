package com.tencent.ysdk.shell;

import android.app.Activity;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.YSDKCore;

/**
 * Fetches the signed parameters of a WeChat QR-code login from the server (a WxScanLoginResponse)
 * and hands them to the presenter's callback on the QR activity's UI thread.
 */
public class QRCodeParamRequester {
    private final WxQrCodeAuthPresenter presenter;

    public QRCodeParamRequester(WxQrCodeAuthPresenter presenter) {
        this.presenter = presenter;
    }

    public void requestParam(final ParamCallback callback) {
        UserRequest request = new UserRequest("/auth/wx_qrcode_param", ePlatform.WX, "",
                new WxScanLoginResponse(), new ResponseCallback() {
            @Override
            public void onResponse(Object res) {
                final WxScanLoginResponse response = (WxScanLoginResponse) res;
                Activity activity = presenter.getActivity();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response.ret == 0) {
                            callback.onSuccess(response.openAppId, response.scope, response.nonceStr,
                                    response.timestamp, response.signature);
                        } else {
                            callback.onFail(response.flag, response.msg);
                        }
                    }
                });
            }
        });
        request.addParam("wx_appid", YSDKCore.getInstance().getWxAppId());
        RequestManager.getInstance().sendRequest(request);
    }

    public interface ParamCallback {
        void onSuccess(String appId, String scope, String nonceStr, String timestamp, String signature);

        void onFail(int errCode, String errMsg);
    }
}
