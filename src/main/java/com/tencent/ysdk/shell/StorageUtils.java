/*
 * Answers two external-storage questions through the Environment API: whether any media is
 * mounted, and whether the app holds the storage permission and can both read and write the
 * storage root.
 */
package com.tencent.ysdk.shell;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 存储相关工具类
 */
public class StorageUtils {
    /**
     * 检查外部存储是否存在
     *
     * @return 外部存储是否存在
     */
    public static boolean isExternalStorageMounted() {
        String storageState = Environment.getExternalStorageState();
        // Read-only media counts as mounted here, unlike in canUseExternalStorage.
        return Environment.MEDIA_MOUNTED.equals(storageState)
                || Environment.MEDIA_MOUNTED_READ_ONLY.equals(storageState);
    }

    /**
     * 检查外部存储是否可用
     *
     * @return 外部存储是否可用
     */
    public static boolean canUseExternalStorage(Context context) {
        // Permission is checked first, so without it the storage state is never read.
        if (!PermissionUtils.hasStoragePermission(context)) {
            return false;
        }
        boolean canUseExternal = false;
        String state = Environment.getExternalStorageState();
        File sdPath = Environment.getExternalStorageDirectory();
        // Requires the writable MEDIA_MOUNTED state plus a root directory that exists and is both
        // readable and writable.
        if (Environment.MEDIA_MOUNTED.equals(state) &&
                sdPath.exists() &&
                sdPath.canWrite() &&
                sdPath.canRead()) {
            canUseExternal = true;
        }
        return canUseExternal;
    }
}
