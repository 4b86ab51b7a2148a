package com.braletor.lib_billing.common;

/**
 * The app's listener for the channel's sign-in and sign-out results, handed to the purchase
 * manager through BillStartUp.setPlatformListener. A successful sign-in goes out as EventBus
 * event 1100 instead.
 */
public interface LocalPlatformListener {

    void onLoginError(String message);

    void onLoginCancel();

    void onLogoutSuccess();

    void onLogoutError(String message);
}
