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
   * Looks up the "stat" module and caches it only once found. While it is missing or of another
   * type, every call looks it up again and gets null.
   */
  private ErrorCodeGroup getStatModule()
  {
    if (this.statModule == null)
    {
      ModuleManager localModuleManager = ModuleManager.getInstance();
      BaseModule localBaseModule = null;
      if (localModuleManager != null)
        localBaseModule = localModuleManager.getModule("stat");
      if ((localBaseModule instanceof ErrorCodeGroup))
        this.statModule = ((ErrorCodeGroup)localBaseModule);
    }
    return this.statModule;
  }

  /**
   * Returns "" if reading the id throws.
   */
  public static String getUserId()
  {
    String str = "";
    try
    {
      str = DeviceInfo2.getQimei16();
      return str;
    }
    catch (java.lang.Exception localException)
    {
      localException.printStackTrace();
    }
    return str;
  }

  /**
   * Returns "1" when downloader package info is found and "0" otherwise. Any Throwable is reported
   * and also yields "0".
   */
  public static String getLoginState()
  {
    String str = null;
    try
    {
      if (DownloaderPackageUtils.getDownloaderPackageInfo() != null)
      {
        str = String.valueOf(1);
        return str;
      }
      str = String.valueOf(0);
      return str;
    }
    catch (java.lang.Throwable localThrowable)
    {
      ReportUtil.reportException(null, localThrowable);
    }
    return String.valueOf(0);
  }

  public String getStatData()
  {
    String str = "";
    ErrorCodeGroup localErrorCodeGroup = getStatModule();
    if (localErrorCodeGroup != null)
      str = localErrorCodeGroup.getStatData();
    // Null and empty results both become "", so callers never get null.
    if (!StringUtils.isEmpty(str))
      return str;
    return "";
  }

  public void reportEvent(String paramString, Map paramMap, boolean paramBoolean)
  {
    ErrorCodeGroup localErrorCodeGroup = getStatModule();
    if (localErrorCodeGroup != null)
      localErrorCodeGroup.reportEvent(paramString, paramMap, paramBoolean);
  }

  /**
   * Returns false without reporting when the stat module is unavailable.
   */
  public boolean reportWithDuration(String paramString, boolean paramBoolean1, long paramLong1, long paramLong2, Map paramMap1, Map paramMap2, boolean paramBoolean2)
  {
    ErrorCodeGroup localErrorCodeGroup = getStatModule();
    if (localErrorCodeGroup != null)
      return localErrorCodeGroup.reportEvent(paramString, paramBoolean1, paramLong1, paramLong2, paramMap1, paramMap2, paramBoolean2);
    return false;
  }
}
