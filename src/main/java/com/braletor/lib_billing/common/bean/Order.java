package com.braletor.lib_billing.common.bean;

/**
 * An order that the user center created for the game's purchase (event 1106), read from its JSON:
 * order_id, iap_id, cp_order_id, server_id, real_currency_amount and config_data (the product's
 * settings as JSON text, such as exchange_rate).
 */
public class Order {

    public String orderId;
    public String iapId;
    public String cpOrderId;
    public int serverId;
    public int realCurrencyAmount;
    public String configData;

    public String getOrderId() {
        return orderId;
    }

    public int getServerId() {
        return serverId;
    }

    public int getRealCurrencyAmount() {
        return realCurrencyAmount;
    }
}
