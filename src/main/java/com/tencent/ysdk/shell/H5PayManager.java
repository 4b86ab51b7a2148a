package com.tencent.ysdk.shell;

import com.tencent.ysdk.module.pay.PayBuyGoodsPara;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.shell.framework.YSDKCore;

public class H5PayManager
{
  private static volatile H5PayManager instance;

  private H5PayManager() {}
  
  public static H5PayManager getInstance()
  {
    if (instance == null) {
      synchronized (H5PayManager.class)
      {
        if (instance == null) {
          instance = new H5PayManager();
        }
      }
    }
    return instance;
  }
  
  public boolean canUseH5Pay2()
  {
    boolean bool1 = false;
    String str = EnvTypeUtil.getEnvType();
    if ("normal".equals(str))
    {
      Logger2.debug("YSDK.H5PayManager", "canUseH5Pay normal env");
      // Requires the config switch plus both QQ and WeChat on the device
      if (ConfigReader.getBoolean("YSDK_MIDAS_H5_PAY_SWITCH", false)
          && ApkInfoUtils.isPackageInstalled(YSDKCore.getInstance().getAppContext(), "com.tencent.mobileqq")
          && ApkInfoUtils.isPackageInstalled(YSDKCore.getInstance().getAppContext(), "com.tencent.mm"))
      {
        bool1 = true;
      }
    }
    else if ("cloudgame".equals(str))
    {
      Logger2.debug("YSDK.H5PayManager", "canUseH5Pay cloud env");
      bool1 = FreeLoginManager.getInstance().canUseH5Pay();
    }
    else
    {
      Logger2.debug("YSDK.H5PayManager", "canUseH5Pay others env");
    }
    return bool1;
  }
  
  public boolean h5Recharge(PayBuyGoodsPara paramPayBuyGoodsPara, PayListener paramPayListener)
  {
    boolean bool = false;
    if (canUseH5Pay2())
    {
      try
      {
        DialogUtils.showDialog(H5PayDialog.createBuyGoodsDialog(YSDKCore.getInstance().getCurrentActivity(), paramPayBuyGoodsPara, paramPayListener));
        bool = true;
      }
      catch (Exception localException)
      {
        Logger2.error("YSDK.H5PayManager", "h5Recharge fail " + localException.getMessage());
      }
    }
    return bool;
  }
  
  public boolean h5Recharge(String paramString1, String paramString2, PayListener paramPayListener)
  {
    boolean bool = false;
    if (canUseH5Pay2())
    {
      try
      {
        DialogUtils.showDialog(H5PayDialog.createRechargeDialog(YSDKCore.getInstance().getCurrentActivity(), paramString1, paramString2, paramPayListener));
        bool = true;
      }
      catch (Exception localException)
      {
        Logger2.error("YSDK.H5PayManager", "h5Recharge fail " + localException.getMessage());
      }
    }
    return bool;
  }
}
