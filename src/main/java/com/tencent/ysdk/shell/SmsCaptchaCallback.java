package com.tencent.ysdk.shell;

/**
 * Carries the SMS sign-in on from the captcha: a passed captcha has the code sent to the number,
 * and a sent code opens the code entry; a failed captcha goes to the sign-in's callback.
 */
class SmsCaptchaCallback implements CaptchaVerifyDialog.CaptchaListener, SmsCodeView {
    private final SendPhoneSmsDialog dialog;
    private final String phone;

    SmsCaptchaCallback(SendPhoneSmsDialog dialog, String phone) {
        this.dialog = dialog;
        this.phone = phone;
    }

    @Override
    public void onSuccess(String seq) {
        new SendSmsCodePresenter(this).sendSmsCode(phone, seq);
    }

    /**
     * Every captcha failure ends the sign-in as failed (ret 1, the code as flag): a captcha that the
     * server didn't pass comes with ret 0.
     */
    @Override
    public void onFail(int ret, int code, String msg) {
        if (dialog.observer != null) {
            dialog.observer.onError(1, code, msg);
        }
    }

    @Override
    public void onSendSuccess(final SendSmsVerifyCodeResponse response) {
        DialogUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.submitVerification(phone, response.getSmsSeq());
            }
        });
    }

    @Override
    public void onSendFailed(int ret, int errorCode, int code) {
        Logger2.error("YSDK.SendPhoneSmsDialog", "send sms fail ret= " + ret + " , errorCode= " + errorCode);
        ToastUtil.show(LoginError.fromCode(errorCode).formatMessage(code));
    }
}
