package com.tencent.ysdk.shell;

import android.content.Context;
import android.content.pm.PackageInfo;

public class PackageInfoUtils {

    /**
     * The installed package's info, or null when it isn't installed or there is no context.
     */
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            return null;
        }
    }
}
