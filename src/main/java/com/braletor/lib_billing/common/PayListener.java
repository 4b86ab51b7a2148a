package com.braletor.lib_billing.common;

/**
 * The app's pay listener, handed to the purchase manager through BillStartUp.setPayListener. Each
 * message is JSON: code, order_id, message, iap_id, cp_order_id.
 */
public interface PayListener {

    void payFail(String message);

    void payCancel(String message);

    void paying(String message);
}
