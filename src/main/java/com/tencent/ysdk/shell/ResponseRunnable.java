package com.tencent.ysdk.shell;

/**
 * Shows the masked number of a one-tap sign-in in the PhoneAuthLoginDialog (on the UI thread).
 */
class ResponseRunnable implements Runnable {
    private final PhoneResponseCallback responseCallback;
    private final MaskPhoneResponse response;

    ResponseRunnable(PhoneResponseCallback responseCallback, MaskPhoneResponse response) {
        this.responseCallback = responseCallback;
        this.response = response;
    }

    @Override
    public void run() {
        CommonLoadingManager.getInstance().hideLoading();
        new PhoneAuthLoginDialog(responseCallback.value, response,
                responseCallback.owner.provider.callback).show();
    }
}
