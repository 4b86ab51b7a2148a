package com.tencent.ysdk.shell;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class StorageDirUtils {
    public static String getYsdkDir(Context paramContext) {
        if (paramContext == null) {
            return "";
        }
        try {
            String str = getExternalDir(paramContext);
            if (!TextUtils.isEmpty(str)) {
                return str;
            }
            str = getFallbackDir(paramContext);
            if (TextUtils.isEmpty(str)) {
                str = "";
            }
            return str;
        } catch (Exception exception) {
            Logger2.printException("FileUtils", exception);
            ReportUtil.reportException(null, exception);
        }
        return "";
    }

    public static String readFirstLine(String paramString) {
        if (TextUtils.isEmpty(paramString)) {
            return "";
        }
        File file = new File(paramString);
        if (!file.exists()) {
            return "";
        }
        FileReader localFileReader = null;
        BufferedReader localBufferedReader = null;
        try {
            localFileReader = new FileReader(file);
            localBufferedReader = new BufferedReader(localFileReader);
            return localBufferedReader.readLine();
        } catch (Exception localException) {
            return "";
        } finally {
            try {
                if (localBufferedReader != null) {
                    localBufferedReader.close();
                }
                if (localFileReader != null) {
                    localFileReader.close();
                }
            } catch (Exception localException) {
            }
        }
    }

    private static String getFallbackDir(Context paramContext) {
        if (!StorageUtils.canUseExternalStorage(paramContext)) {
            return paramContext.getFilesDir().getAbsolutePath() + "/YSDK";
        }
        File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/tencent/YSDK");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    // App-specific external storage, only used from Android 10 (API 29) on
    private static String getExternalDir(Context paramContext) {
        if (Build.VERSION.SDK_INT < 29) {
            return "";
        }
        File dir = paramContext.getExternalFilesDir("/tencent/YSDK");
        if (dir == null) {
            return "";
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }


    /**
     * The absolute form of path, with its directory made when missing; "" for an empty path.
     */
    public static String resolvePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return file.getAbsolutePath();
    }
}
