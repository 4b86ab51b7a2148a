package com.tencent.ysdk.module.pay;

/**
 * Parameters of a goods purchase. tokenType 1 is an order from the game's server (goodsTokenUrl),
 * 3 an order built in the SDK (prodcutId).
 */
public class PayBuyGoodsPara {
    public String zoneId = "";
    public int tokenType;
    public String goodsTokenUrl = "";
    public String prodcutId = "";
    public boolean isCanChange;
    public byte[] resData;
    public String ysdkExt = "";
    public String unit = "";
    public boolean isShowNum;
    public String payChannel = "";
    public int gameLogo;
    public int mallType;
    public String reserv = "";
}
