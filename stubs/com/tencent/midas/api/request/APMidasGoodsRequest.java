// Stand-in for the Midas billing SDK's goods purchase request: tokenType 1 with the game server's
// goodsTokenUrl, or 3 with the goods parameters built in the SDK (prodcutId).
package com.tencent.midas.api.request;

public class APMidasGoodsRequest extends APMidasBaseRequest {
    public int tokenType;
    public String goodsTokenUrl = "";
    public String prodcutId = "";
    public String developerPayload = "";
    public boolean mIsReceiptMode;
}
