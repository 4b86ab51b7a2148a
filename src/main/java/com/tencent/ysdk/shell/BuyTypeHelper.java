package com.tencent.ysdk.shell;

/**
 * Remembers which kind of purchase ran last ("recharge" or "buygoods"), for the pay reports.
 */
public class BuyTypeHelper {
    private static volatile String buyType = "";

    public static void recordBuyType(String type) {
        buyType = type == null ? "" : type;
    }

    public static String getBuyType() {
        return buyType;
    }
}
