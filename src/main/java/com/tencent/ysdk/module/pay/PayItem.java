package com.tencent.ysdk.module.pay;

/**
 * A goods item for a purchase with an order built in the SDK. num 1 buys one.
 */
public class PayItem {
    public String id = "";
    public String name = "";
    public String desc = "";
    public String unit = "";
    public int price;
    public int num = 1;
}
