/*
 * Public pay entry point that forwards each call to the PayApi2 implementation registered with
 * ModuleManager as "pay". getPayService looks it up on first use and caches it only once found, so
 * calls made before the module exists retry the lookup each time. When no service is available,
 * each method logs a need-init message and does nothing, or returns an empty product id.
 */
package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.verification.YSDKSupportVersion;
import com.tencent.ysdk.libware.file.Logger;
import com.tencent.ysdk.module.pay.PayBuyGoodsPara;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;

@YSDKSupportVersion("1.1.1")
public class PayApi
{
  /**
   * volatile lets getInstance use double-checked locking.
   */
  private static volatile PayApi instance = null;
  /**
   * Stays null until a lookup finds a PayApi2; after that it is never cleared.
   */
  private PayApi2 payService = null;
  
  private PayApi() {}
  
  public static PayApi getInstance()
  {
    if (instance == null) {
      synchronized (PayApi.class)
      {
        if (instance == null) {
          instance = new PayApi();
        }
      }
    }
    return instance;
  }
  
  private PayApi2 getPayService()
  {
    if (this.payService != null) {
      return this.payService;
    }
    ModuleManager localModuleManager = ModuleManager.getInstance();
    if (localModuleManager != null)
    {
      BaseModule localModule = localModuleManager.getModule("pay");
      // instanceof also rejects a null module, and a module of another type leaves payService
      // null.
      if ((localModule instanceof PayApi2)) {
        this.payService = ((PayApi2)localModule);
      }
    }
    return this.payService;
  }
  
  public PayApi2 getCachedPayService()
  {
    // Does not trigger the lookup, so it returns null until some pay call has resolved the
    // service.
    return this.payService;
  }
  
  public String getPayProductId(boolean paramBoolean, PayItem paramPayItem, String paramString1, String paramString2)
  {
    PayApi2 localPayApi2 = getPayService();
    if (localPayApi2 != null) {
      return localPayApi2.getPayProductId(paramBoolean, paramPayItem, paramString1, paramString2);
    }
    Logger.e("YSDK.PayApi", ValueUtils.buildNeedInitMessage("getPayProductId"));
    // An empty string is the failure value callers see when the pay module is not ready.
    return "";
  }
  
  public void buyGoods(PayBuyGoodsPara paramPayBuyGoodsPara, PayListener paramPayListener)
  {
    PayApi2 localPayApi2 = getPayService();
    if (localPayApi2 != null)
    {
      localPayApi2.buyGoods(paramPayBuyGoodsPara, paramPayListener);
      return;
    }
    Logger.e("YSDK.PayApi", ValueUtils.buildNeedInitMessage("buyGoods"));
  }
  
  public void buyGoodsByOrder(String paramString1, String paramString2, boolean paramBoolean, byte[] paramArrayOfByte, String paramString3, PayListener paramPayListener)
  {
    PayApi2 localPayApi2 = getPayService();
    if (localPayApi2 != null)
    {
      // An order made by the caller's server is forwarded as buyGoodsWithServerOrder, with the
      // arguments in the same order.
      localPayApi2.buyGoodsWithServerOrder(paramString1, paramString2, paramBoolean, paramArrayOfByte, paramString3, paramPayListener);
      return;
    }
    Logger.e("YSDK.PayApi", ValueUtils.buildNeedInitMessage("bugGoods"));
  }
  
  public void buyGoodsWithItem(String paramString1, PayItem paramPayItem, String paramString2, byte[] paramArrayOfByte, boolean paramBoolean, String paramString3, String paramString4, PayListener paramPayListener)
  {
    PayApi2 localPayApi2 = getPayService();
    if (localPayApi2 != null)
    {
      // Forwarded as buyGoodsWithSdkOrder with the arguments in the same order.
      localPayApi2.buyGoodsWithSdkOrder(paramString1, paramPayItem, paramString2, paramArrayOfByte, paramBoolean, paramString3, paramString4, paramPayListener);
      return;
    }
    Logger.e("YSDK.PayApi", ValueUtils.buildNeedInitMessage("buyGoods"));
  }
  
  public void recharge(String paramString1, String paramString2, boolean paramBoolean, byte[] paramArrayOfByte, String paramString3, PayListener paramPayListener)
  {
    PayApi2 localPayApi2 = getPayService();
    if (localPayApi2 != null)
    {
      localPayApi2.recharge(paramString1, paramString2, paramBoolean, paramArrayOfByte, paramString3, paramPayListener);
      return;
    }
    Logger.e("YSDK.PayApi", ValueUtils.buildNeedInitMessage("recharge"));
  }
}
