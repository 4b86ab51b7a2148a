/*
 * Looks up the installed package info for one fixed package name through the app context's package
 * manager, caching the first successful result in a static field so later calls skip the lookup.
 */
package com.tencent.ysdk.shell;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tencent.ysdk.shell.framework.YSDKCore;

public class DownloaderPackageUtils {

    private static PackageInfo packageInfo;

    public static PackageInfo getDownloaderPackageInfo() {
        if (packageInfo != null) {
            return packageInfo;
        }
        PackageManager packageManager = PackageUtils.getPackageManager(YSDKCore.getInstance().getAppContext());
        try {
            packageInfo = packageManager.getPackageInfo("com.tencent.android.qqdownloader",
                    0);
            return packageInfo;
        } catch (PackageManager.NameNotFoundException e) {
            // do nothing.
        }
        // A missing package leaves the cache null, so every later call queries the package manager
        // again.
        return null;
    }
}
