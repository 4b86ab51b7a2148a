package com.tencent.ysdk.shell;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Facts about installed packages, and the channel settings the app's manifest gives as
 * meta-data (YSDK_PLATFORM_CODE, YSDK_REG_CHANNEL).
 */
public class ApkInfoUtils {

    public static boolean isInstalled(Context context, String packageName) {
        return PackageInfoUtils.getPackageInfo(context, packageName) != null;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return isInstalled(context, packageName);
    }

    /**
     * "" when the package isn't installed.
     */
    public static String getVersionName(Context context, String packageName) {
        PackageInfo info = PackageInfoUtils.getPackageInfo(context, packageName);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getVersionName(Context context) {
        return context == null ? "" : getVersionName(context, context.getPackageName());
    }

    public static String getAppName(Context context) {
        if (context == null) {
            return "";
        }
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        return label == null ? "" : label.toString();
    }

    public static int getPlatformCode(Context context, String packageName) {
        Bundle metaData = getMetaData(context, packageName);
        return metaData == null ? 0 : metaData.getInt("YSDK_PLATFORM_CODE", 0);
    }

    public static String getRegisterChannelName(Context context, String packageName) {
        Bundle metaData = getMetaData(context, packageName);
        Object channel = metaData == null ? null : metaData.get("YSDK_REG_CHANNEL");
        return channel == null ? "" : String.valueOf(channel);
    }

    private static Bundle getMetaData(Context context, String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (Exception e) {
            return null;
        }
    }
}
