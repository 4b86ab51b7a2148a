/*
 * Checks a phone number and an SMS token, then sends a verification-code request and reports the
 * outcome to the view. A response ret of 0 goes to onSendSuccess; any other ret goes to
 * onSendFailed with the response's ret, error code and code.
 */
package com.tencent.ysdk.shell;

import android.text.TextUtils;

import androidx.annotation.NonNull;

public class SendSmsCodePresenter implements SmsCodePresenter {

    private SmsCodeView view;

    public SendSmsCodePresenter(@NonNull SmsCodeView view) {
        this.view = view;
    }

    @Override
    public void sendSmsCode(final String phone, String smsToken) {

        // Empty input fails on the device without sending anything: ret 1, error code 101415 for
        // the phone or 101416 for the token, and -1 as the code.
        if (TextUtils.isEmpty(phone)) {
            view.onSendFailed(1, 101415, -1);
            return;
        }

        if (TextUtils.isEmpty(smsToken)) {
            view.onSendFailed(1, 101416, -1);
            return;
        }

        SendSmsVerifyCodeRequest request = new SendSmsVerifyCodeRequest(phone, smsToken,
                new ResponseCallback<SendSmsVerifyCodeResponse>() {
            @Override
            public void onResponse(SendSmsVerifyCodeResponse response) {
                Logger.debug("YSDK.SendPhoneSmsCodePresenterImpl", "sendSmsCode "
                        + response.toString());
                if (response.ret == 0) {
                    view.onSendSuccess(response);
                } else {
                    view.onSendFailed(response.ret, response.errorCode, response.getCode());
                }
            }
        });
        RequestManager.getInstance().sendRequest(request);
    }
}
