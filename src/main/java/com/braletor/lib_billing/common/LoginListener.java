package com.braletor.lib_billing.common;

/**
 * The game's login listener, handed to the purchase manager through BillStartUp.setLoginListener:
 * a login that the channel ends without its usual error path fails here, with a code.
 */
public interface LoginListener {

    void loginFail(String message, int code);
}
