/*
 * Single process-wide entry point for statistics. It lazily resolves the module registered as
 * "stat" in ModuleManager, caches it once found, and forwards event reports and stat-data requests
 * to it. When the module is missing, it answers with an empty string or false. Two static helpers
 * supply a device identifier and a "0"/"1" state string without using the module.
 */
package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.verification.YSDKSupportVersion;

import java.util.Map;

@YSDKSupportVersion("1.0.0")
public class StatFacade
{
  private static volatile StatFacade instance = null;
  private ErrorCodeGroup statModule = null;

  private StatFacade()
  {
  }

  public static StatFacade getInstance()
  {
    if (instance == null)
      synchronized (StatFacade.class)
      {
        if (instance == null)
          instance = new StatFacade();
      }
    return instance;
  }

  /**
   * Caches only a successful lookup. A missing or differently typed module leaves the field null,
   * so the next call retries.
   */
  private ErrorCodeGroup getStatModule()
  {
    if (this.statModule == null)
    {
      ModuleManager moduleManager = ModuleManager.getInstance();
      BaseModule module = null;
      if (moduleManager != null)
        module = moduleManager.getModule("stat");
      if ((module instanceof ErrorCodeGroup))
        this.statModule = ((ErrorCodeGroup)module);
    }
    return this.statModule;
  }

  /**
   * Any exception from DeviceInfo2 is printed, and the empty string is returned.
   */
  public static String getUserId()
  {
    String userId = "";
    try
    {
      userId = DeviceInfo2.getQimei16();
      return userId;
    }
    catch (java.lang.Exception e)
    {
      e.printStackTrace();
    }
    return userId;
  }

  /**
   * Returns "1" when downloader package info is available and "0" otherwise. It also returns "0"
   * after any Throwable, which is first reported through ReportUtil.
   */
  public static String getLoginState()
  {
    String state = null;
    try
    {
      if (DownloaderPackageUtils.getDownloaderPackageInfo() != null)
      {
        state = String.valueOf(1);
        return state;
      }
      state = String.valueOf(0);
      return state;
    }
    catch (java.lang.Throwable t)
    {
      ReportUtil.reportException(null, t);
    }
    return String.valueOf(0);
  }

  public String getStatData()
  {
    String statData = "";
    ErrorCodeGroup module = getStatModule();
    if (module != null)
      statData = module.getStatData();
    // A missing module and an empty result from the module both come back as the empty string.
    if (!StringUtils.isEmpty(statData))
      return statData;
    return "";
  }

  public void reportEvent(String eventName, Map params, boolean realTime)
  {
    ErrorCodeGroup module = getStatModule();
    if (module != null)
      module.reportEvent(eventName, params, realTime);
  }

  /**
   * Returns false when no module is available; otherwise it returns the module's own result.
   */
  public boolean reportWithDuration(String eventName, boolean isSucceed, long elapse, long size, Map params, Map commonParam, boolean realTime)
  {
    ErrorCodeGroup module = getStatModule();
    if (module != null)
      return module.reportEvent(eventName, isSucceed, elapse, size, params, commonParam, realTime);
    return false;
  }
}
