package com.tencent.ysdk.shell;

/**
 * Takes the gateway tokens of a one-tap sign-in to the server for the masked number (answered in
 * PhoneResponseCallback); no token ends the provider's way with a failure.
 */
class PhoneResponseHandler implements GwTokenRequester.GwTokenCallback {
    final PhoneGwUrlProvider provider;
    private final GwUrlResponse gwUrlResponse;

    PhoneResponseHandler(PhoneGwUrlProvider provider, GwUrlResponse gwUrlResponse) {
        this.provider = provider;
        this.gwUrlResponse = gwUrlResponse;
    }

    @Override
    public void onSuccess(String token) {
        RequestManager.getInstance().send(new GwTokenRequest(token, gwUrlResponse.getGwUrl(),
                new PhoneResponseCallback(this, token)));
    }

    @Override
    public void onFailure(int code, String msg) {
        Logger2.error("YSDK.Phone", "gw token fail " + code + " " + msg);
        provider.notifyFailure();
    }
}
