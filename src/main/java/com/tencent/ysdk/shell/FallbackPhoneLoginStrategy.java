package com.tencent.ysdk.shell;

/**
 * The phone sign-in by SMS code, for when the one-tap sign-in can't be had: shows
 * SendPhoneSmsDialog (with its back button when the user switched here from the one-tap dialog).
 */
public class FallbackPhoneLoginStrategy implements IPhoneGwUrlProvider {

    @Override
    public void fetch(LoginCallback callback) {
        show(false, callback);
    }

    @Override
    public void fetchWithConfig(LoginRequestParams params, LoginCallback callback) {
        show(params != null && params.isSwitchAccount(), callback);
    }

    private void show(final boolean canGoBack, final LoginCallback callback) {
        DialogUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonLoadingManager.getInstance().hideLoading();
                new SendPhoneSmsDialog(canGoBack, callback).show();
            }
        });
    }
}
