/*
 * Chooses a phone login route from the current phone state and wraps the caller's callback in a
 * proxy. pickPhoneLogin records code 11, 9 or 10 in the PickResult and starts the matching
 * provider. handleLoginResult continues with the gateway or fallback provider according to the
 * mode. The proxy forwards events to the caller when it is non-null, and on result 0 it restarts
 * with the fallback provider.
 */
package com.tencent.ysdk.shell;

public class PhoneLoginStrategy implements LoginRequestFactory {
    /**
     * Each instance has three providers, which are reused across all calls on that instance.
     */
    private final IPhoneGwUrlProvider gatewayStrategy = new PhoneGwUrlProvider();
    private final IPhoneGwUrlProvider fallbackStrategy = new FallbackPhoneLoginStrategy();
    private final IPhoneGwUrlProvider oauthStrategy = new CgPhoneOauthLoginStrategy();

    @Override
    public PickResult pickPhoneLogin(PhoneLoginCallback callback) {
        // The state is read once, so both checks below test the same value.
        int quickPickPhoneState = PhoneChecker.getInstance().checkPhoneState();
        Logger2.logInfo("YSDK.PhoneLoginStrategyImpl", "quickPickPhoneState " + quickPickPhoneState);
        PickResult result = new PickResult();
        try {
            // State two is tested before state one; a state matching neither check gets code 10
            // and the fallback provider.
            if (PhoneChecker.getInstance().isStateTwo(quickPickPhoneState)) {
                result.setCode("11");
                oauthStrategy.fetch(new LoginCallbackProxy(callback));
            } else if (PhoneChecker.getInstance().isStateOne(quickPickPhoneState)) {
                result.setCode("9");
                gatewayStrategy.fetch(new LoginCallbackProxy(callback));
            } else {
                result.setCode("10");
                fallbackStrategy.fetch(new LoginCallbackProxy(callback));
            }
        } catch (Exception e) {
            // A provider exception is logged, and the result is still returned with the code
            // already set.
            Logger2.logError("YSDK.PhoneLoginStrategyImpl", "phone login fail " + e.getMessage());
        }
        return result;
    }

    @Override
    public void handleLoginResult(LoginRequestParams params, PhoneLoginCallback callback) {
        if (params != null) {
            // Mode 0 uses the gateway provider and mode 1 the fallback provider; any other mode,
            // or null params, does nothing and leaves the callback uncalled.
            switch (params.getMode()) {
                case 0:
                    gatewayStrategy.fetchWithConfig(params, new LoginCallbackProxy(callback));
                    break;
                case 1:
                    fallbackStrategy.fetchWithConfig(params, new LoginCallbackProxy(callback));
                    break;
                default:
                    break;
            }
        }
    }

    private class LoginCallbackProxy implements IPhoneGwUrlProvider.LoginCallback {
        private PhoneLoginCallback callback;

        public LoginCallbackProxy(PhoneLoginCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onCancel() {
            if (this.callback != null) {
                this.callback.onCancel();
            }
        }

        @Override
        public void onResult(int result) {
            // Result 0 restarts with the fallback provider, reusing this proxy so its events reach
            // the same caller, and then reports cancel; any other result is ignored.
            if (result == 0) {
                fallbackStrategy.fetch(this);
                callback.onCancel();
            }
        }

        @Override
        public void onError(int flag, int errorCode, String errorMsg) {
            if (this.callback != null) {
                this.callback.onError(flag, errorCode, errorMsg);
            }
        }

        @Override
        public void onSuccess(RequestFactory urlFactory) {
            if (this.callback != null) {
                this.callback.onSuccess(urlFactory);
            }
        }

        @Override
        public void onPrompt() {
            if (this.callback != null) {
                this.callback.onPrompt();
            }
        }

        @Override
        public void onPause() {
            if (this.callback != null) {
                this.callback.onPause();
            }
        }

        @Override
        public void onStart() {
            if (this.callback != null) {
                this.callback.onStart();
            }
        }
    }
}
