package com.tencent.ysdk.shell;

import com.tencent.ysdk.module.msgbox.MsgItem;
import com.tencent.ysdk.module.pay.PayBuyGoodsPara;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;

/**
 * The pay module's calls, as PayApi and MsgBoxManager make them on the module registered as
 * "pay".
 */
public interface PayApi2 {
    String getPayProductId(boolean isCanChange, PayItem item, String midasKey, String ysdkExt);

    void buyGoods(PayBuyGoodsPara para, PayListener listener);

    void buyGoodsWithServerOrder(String zoneId, String goodsTokenUrl, boolean isCanChange, byte[] resData, String ysdkExt,
                                 PayListener listener);

    void buyGoodsWithSdkOrder(String zoneId, PayItem item, String midasKey, byte[] resData, boolean isCanChange,
                              String ysdkExt, String ysdkExtInfo, PayListener listener);

    void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] resData, String ysdkExt,
                  PayListener listener);

    void setPayStatus(boolean enabled, MsgItem disabledTip);
}
