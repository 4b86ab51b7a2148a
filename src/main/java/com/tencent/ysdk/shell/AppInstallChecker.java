package com.tencent.ysdk.shell;

import android.app.Application;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.ysdk.shell.framework.YSDKCore;

import java.util.HashMap;
import java.util.Map;

public class AppInstallChecker
{
    // Package name -> "1" (installed) or "0" (not installed)
    private static final Map installedCache = new HashMap();

    // Returns -2 without an application context, -1 if the package is not installed
    public static int getQqDownloaderVersionCode()
    {
        Application localApplication = YSDKCore.getInstance().getAppContext();
        int versionCode;
        if (localApplication == null) {
            versionCode = -2;
        } else {
            versionCode = -1;
            try
            {
                versionCode = localApplication.getPackageManager().getPackageInfo("com.tencent.android.qqdownloader", 0).versionCode;
            }
            catch (Exception localException)
            {
            }
        }
        return versionCode;
    }

    public static String isAppInstalled(String paramString)
    {
        String result;
        if (TextUtils.isEmpty(paramString)) {
            result = "0";
        } else if (installedCache.containsKey(paramString)) {
            result = (String) installedCache.get(paramString);
        } else {
            PackageManager localPackageManager = PackageUtils.getPackageManager(YSDKCore.getInstance().getAppContext());
            try
            {
                if (localPackageManager.getPackageInfo(paramString, 0) != null) {
                    result = "1";
                } else {
                    result = "0";
                }
                installedCache.put(paramString, result);
            }
            catch (PackageManager.NameNotFoundException localNameNotFoundException)
            {
                result = "0";
            }
        }
        return result;
    }

    public static String isMttInstalled()
    {
        return isAppInstalled("com.tencent.mtt");
    }

    public static String isQqInstalled()
    {
        return isAppInstalled("com.tencent.mobileqq");
    }

    public static String isQqLiveInstalled()
    {
        return isAppInstalled("com.tencent.qqlive");
    }

    public static String isQqDownloaderInstalled()
    {
        return isAppInstalled("com.tencent.android.qqdownloader");
    }
}
