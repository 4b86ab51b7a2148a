package com.tencent.ysdk.shell;

import android.content.pm.PackageManager;

import com.tencent.ysdk.shell.framework.YSDKCore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StartupChecker
  extends ManifestChecks
{
  private static void checkPermissions()
  {
    String[] permissions = new String[] { "android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE", "android.permission.ACCESS_WIFI_STATE" };
    PackageManager localPackageManager = YSDKCore.getInstance().getAppContext().getPackageManager();
    String str = YSDKCore.getInstance().getAppContext().getPackageName();
    try
    {
      String[] requested = localPackageManager.getPackageInfo(str, PackageManager.GET_PERMISSIONS).requestedPermissions;
      // requestedPermissions is null when the manifest declares no permissions
      List localList = requested == null ? new ArrayList() : Arrays.asList(requested);
      int i = 0;
      while (i < permissions.length)
      {
        if (!localList.contains(permissions[i])) {
          ManifestChecks.reportError("Missing Android Permission " + permissions[i]);
        }
        i += 1;
      }
    }
    catch (PackageManager.NameNotFoundException localNameNotFoundException)
    {
      localNameNotFoundException.printStackTrace();
      ManifestChecks.reportError("Check Permission:PackageManager.NameNotFoundException");
    }
  }
  
  private static void checkUrlConfig()
  {
    String str1 = ConfigReader.getString("YSDK_URL", "");
    ArrayList localArrayList = new ArrayList();
  
    localArrayList.add("https://ysdktest.example");
    localArrayList.add("https://ysdk.example");

    if (!localArrayList.contains(str1)) {
      ManifestChecks.reportError("ysdkconf.ini: the YSDK_URL config is bad, u are usring:" + str1);
    }
  }
  
  public static void runStartupChecks()
  {
    checkPermissions();
    checkUrlConfig();
  }
}
