/*
 * Small static helpers around a Context's package data that turn a null context into a default
 * instead of throwing: an empty ActivityInfo, a null PackageManager or stream, or an empty package
 * name.
 */
package com.tencent.ysdk.shell;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;

public class PackageUtils {
    public static ActivityInfo getActivityInfo(Context context, String pkgName, String activityName) throws PackageManager.NameNotFoundException {
        if (context == null) {
            return new ActivityInfo();
        }
        // Requests GET_META_DATA so that the result's metaData bundle is filled; an unknown
        // package or activity throws NameNotFoundException.
        return context
                .getPackageManager()
                .getActivityInfo(new ComponentName(pkgName, activityName),
                        PackageManager.GET_META_DATA);
    }

    public static PackageManager getPackageManager(Context context) {
        if (context == null) {
            return null;
        }
        return context.getApplicationContext().getPackageManager();
    }

    public static InputStream openAsset(Context context, String fileName) throws IOException {
        if (context == null || TextUtils.isEmpty(fileName)) {
            return null;
        }
        // The caller owns the returned stream and must close it.
        return context.getResources().getAssets().open(fileName);
    }

    public static String getPackageName(Context context) {
        if (context == null) {
            return "";
        }
        return context.getApplicationContext().getPackageName();
    }
}
