/*
 * Tracks whether the game was launched from a sandbox host and keeps the logged-in account in step
 * with it. init asks a content provider for launch parameters and builds launchInfo, falling back
 * to DEFAULT when none come back. judgeLoginCache then compares the host's user id with the id
 * cached in shared preferences, and logs out on a mismatch or when the host does not want cached
 * logins. handleLoginRet later stores or clears that cached id after each login of type 0.
 * checkNeedQqLogin and the H5 pay entry points read launchInfo, so init should run before them.
 */
package com.tencent.ysdk.shell;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.pay.PayBuyGoodsPara;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.YSDKCore;

public class JiWanSanboxModule
{
  /**
   * volatile makes the double-checked locking in getInstance publish a fully built object.
   */
  private static volatile JiWanSanboxModule instance;
  /**
   * Null until init runs; afterwards it holds either the provider's values or DEFAULT.
   */
  private JiWanLaunchInfo launchInfo;
  
  private JiWanSanboxModule() {}
  
  private void buyGoodsByClient(PayBuyGoodsPara paramPayBuyGoodsPara, PayListener paramPayListener)
  {
    // Without a goodsTokenUrl the purchase cannot go through the H5 dialog, so the user gets a
    // long toast and an event is reported instead.
    if (TextUtils.isEmpty(paramPayBuyGoodsPara.goodsTokenUrl))
    {
      Logger2.debug("YSDK.JiWanSanboxModule", "buyGoodsFromH5 暂不支持道具直购客户端下单");
      Toast.makeText(YSDKCore.getInstance().getPluginContext(), YSDKCore.getInstance().getPluginContext().getText(ResourceUtils2.findStringId("com_tencent_ysdk_not_support_buy_goods_by_client_toast")), 1).show();
      reportClientBuyNotSupported();
    }
    else
    {
      DialogUtils.showDialog(H5PayDialog.createBuyGoodsDialog(YSDKCore.getInstance().getCurrentActivity(), paramPayBuyGoodsPara, paramPayListener));
    }
  }
  
  public static JiWanSanboxModule getInstance()
  {
    if (instance == null) {
      synchronized (JiWanSanboxModule.class)
      {
        if (instance == null) {
          instance = new JiWanSanboxModule();
        }
      }
    }
    return instance;
  }
  
  private String getLoginCacheUin()
  {
    Context localContext = YSDKCore.getInstance().getPluginContext();
    if (localContext != null) {
      // Mode 0 is private; a missing key or a missing plugin context yields an empty string.
      return PrefsUtil.getString(localContext.getSharedPreferences("JI_WAN_SANBOX_SP", 0), "JI_WAN_SANBOX_UIN", "");
    }
    return "";
  }
  
  private void judgeLoginCache(JiWanLaunchInfo paramJiWanLaunchInfo)
  {
    Logger2.debug("YSDK.JiWanSanboxModule", "judgeLoginCache");
    if (paramJiWanLaunchInfo != null) {
      // A null info does nothing. DEFAULT has useLoginCache false, so a launch without provider
      // data always ends in logout.
      if (paramJiWanLaunchInfo.useLoginCache)
      {
        String str = getLoginCacheUin();
        // With no cached id, or no id from the host, the current session is kept; only two
        // nonempty, differing ids force a logout.
        if (TextUtils.isEmpty(str))
        {
          Logger2.debug("YSDK.JiWanSanboxModule", "judgeLoginCache not cache");
          return;
        }
        if (TextUtils.isEmpty(paramJiWanLaunchInfo.uin)) {
          return;
        }
        if (!paramJiWanLaunchInfo.uin.equals(str))
        {
          Logger2.debug("YSDK.JiWanSanboxModule", "judgeLoginCache uin not equals > logout");
          UserApiFacade.getInstance().logout();
        }
      }
      else
      {
        Logger2.debug("YSDK.JiWanSanboxModule", "judgeLoginCache not use cache");
        UserApiFacade.getInstance().logout();
      }
    }
  }
  
  private void rechargeDirectly(String paramString1, String paramString2, PayListener paramPayListener)
  {
    DialogUtils.showDialog(H5PayDialog.createRechargeDialog(YSDKCore.getInstance().getCurrentActivity(), paramString1, paramString2, paramPayListener));
  }
  
  private void reportClientBuyNotSupported()
  {
    UserLoginRet localUserLoginRet = new UserLoginRet();
    // A fresh result is filled from the current login record only to read its platform and open id
    // for the report; the timestamp is in seconds.
    UserApiFacade.getInstance().fillLoginRecord(localUserLoginRet);
    ReportUtil.reportEvent("YSDK_Jw_Sanbox_Not_Support_Client_Buy", 1, "jiwan sanbox not support client buy", localUserLoginRet.platform, localUserLoginRet.open_id, null, System.currentTimeMillis() / 1000L, true, ReportAction.Default, "");
  }
  
  private void saveLoginCacheUin(String paramString)
  {
    Context localContext = YSDKCore.getInstance().getPluginContext();
    if (localContext != null) {
      PrefsUtil.putString(localContext.getSharedPreferences("JI_WAN_SANBOX_SP", 0), "JI_WAN_SANBOX_UIN", paramString);
    }
  }
  
  public boolean buyGoodsFromH5(PayBuyGoodsPara paramPayBuyGoodsPara, PayListener paramPayListener)
  {
    // Returns false without showing anything when isEnabled() is false; true means the purchase
    // was handed to buyGoodsByClient.
    if (!isEnabled()) {
      return false;
    }
    Logger2.debug("YSDK.JiWanSanboxModule", "buyGoodsFromH5");
    buyGoodsByClient(paramPayBuyGoodsPara, paramPayListener);
    return true;
  }
  
  public boolean checkNeedQqLogin(ePlatform paramePlatform)
  {
    // Only a sandbox launch with a known platform other than ePlatform.QQ shows the hint toast and
    // returns true; every other case, including a null platform, returns false.
    if ((this.launchInfo != null) && (this.launchInfo.isSanbox) && (paramePlatform != null) && (paramePlatform != ePlatform.QQ))
    {
      Toast.makeText(YSDKCore.getInstance().getCurrentActivity(), YSDKCore.getInstance().getPluginContext().getText(ResourceUtils2.findStringId("com_tencent_ysdk_please_use_qq_login_toast")), 1).show();
      return true;
    }
    return false;
  }
  
  public void handleLoginRet(UserLoginRet paramUserLoginRet)
  {
    Logger2.debug("YSDK.JiWanSanboxModule", "handleLoginRet");
    // Only results of login type 0 touch the cache; other types are ignored.
    if ((paramUserLoginRet != null) && (paramUserLoginRet.getLoginType() == 0)) {
      if ((paramUserLoginRet.ret == 0) && (this.launchInfo != null))
      {
        Logger2.debug("YSDK.JiWanSanboxModule", "handleLoginRet save uin cache");
        // Stores the host's user id, which is empty when launchInfo is DEFAULT, or null if the
        // provider bundle had no user_id.
        saveLoginCacheUin(this.launchInfo.uin);
      }
      else
      {
        Logger2.debug("YSDK.JiWanSanboxModule", "handleLoginRet clear uin cache");
        // A failed login, or a success before init, clears the cached id, so the next
        // judgeLoginCache keeps the session.
        saveLoginCacheUin("");
      }
    }
  }
  
  public void init()
  {
    Logger2.debug("YSDK.JiWanSanboxModule", "init");
    Bundle localBundle = null;
    try
    {
      Uri localUri = Uri.parse("content://com.tencent.mobileqq.minibox_provider");
      // Any exception, such as a missing provider, is logged and leaves localBundle null, so
      // DEFAULT is used.
      localBundle = YSDKCore.getInstance().getPluginContext().getContentResolver().call(localUri, "getYSDKLoginParams", null, null);
    }
    catch (Exception localException)
    {
      Logger2.debug("YSDK", "jiwan module init fail " + localException.getMessage());
    }
    if (localBundle != null)
    {
      boolean bool = localBundle.getBoolean("keep_login_status");
      String str = localBundle.getString("user_id");
      // A bundle from the provider always marks the launch as sandbox; missing keys give false and
      // null.
      this.launchInfo = new JiWanLaunchInfo(true, bool, str);
    }
    else
    {
      Logger2.debug("YSDK.JiWanSanboxModule", "init params not found");
      this.launchInfo = JiWanLaunchInfo.DEFAULT;
    }
    judgeLoginCache(this.launchInfo);
  }
  
  public boolean isEnabled()
  {
    if (this.launchInfo == null) {}
    // The H5 pay route is always disabled
    return false;
  }
  
  /**
   * Same gate as buyGoodsFromH5; when enabled, it opens the recharge dialog on the current
   * activity.
   */
  public boolean rechargeFromH5(String paramString1, String paramString2, PayListener paramPayListener)
  {
    if (!isEnabled()) {
      return false;
    }
    Logger2.debug("YSDK.JiWanSanboxModule", "rechargeFromH5");
    rechargeDirectly(paramString1, paramString2, paramPayListener);
    return true;
  }
  
  private static class JiWanLaunchInfo
  {
    /**
     * Fallback for a launch without provider data: not a sandbox, no login cache and an empty uin.
     */
    private static final JiWanLaunchInfo DEFAULT = new JiWanLaunchInfo(false, false, "");
    private boolean isSanbox;
    private boolean useLoginCache;
    private String uin;
    
    public JiWanLaunchInfo(boolean paramBoolean1, boolean paramBoolean2, String paramString)
    {
      this.isSanbox = paramBoolean1;
      this.useLoginCache = paramBoolean2;
      this.uin = paramString;
    }
    
    public String toString()
    {
      StringBuilder localStringBuilder = new StringBuilder();
      localStringBuilder.append("JiWanLaunchInfo{isUseLoginCache=");
      localStringBuilder.append(this.useLoginCache);
      localStringBuilder.append(", uin='");
      localStringBuilder.append(this.uin);
      localStringBuilder.append('\'');
      localStringBuilder.append(", isSanbox=");
      localStringBuilder.append(this.isSanbox);
      localStringBuilder.append('}');
      return localStringBuilder.toString();
    }
  }
}
