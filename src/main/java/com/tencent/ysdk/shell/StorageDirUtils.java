package com.tencent.ysdk.shell;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class StorageDirUtils {
    public static String getYsdkDir(Context context) {
        if (context == null) {
            return "";
        }
        try {
            String dir = getExternalDir(context);
            if (!TextUtils.isEmpty(dir)) {
                return dir;
            }
            dir = getFallbackDir(context);
            if (TextUtils.isEmpty(dir)) {
                dir = "";
            }
            return dir;
        } catch (Exception exception) {
            Logger2.printException("FileUtils", exception);
            ReportUtil.reportException(null, exception);
        }
        return "";
    }

    public static String readFirstLine(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        File file = new File(path);
        if (!file.exists()) {
            return "";
        }
        FileReader fileReader = null;
        BufferedReader reader = null;
        try {
            fileReader = new FileReader(file);
            reader = new BufferedReader(fileReader);
            return reader.readLine();
        } catch (Exception e) {
            return "";
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                if (fileReader != null) {
                    fileReader.close();
                }
            } catch (Exception e) {
            }
        }
    }

    private static String getFallbackDir(Context context) {
        if (!StorageUtils.canUseExternalStorage(context)) {
            return context.getFilesDir().getAbsolutePath() + "/YSDK";
        }
        File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/tencent/YSDK");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    // App-specific external storage, only used from Android 10 (API 29) on
    private static String getExternalDir(Context context) {
        if (Build.VERSION.SDK_INT < 29) {
            return "";
        }
        File dir = context.getExternalFilesDir("/tencent/YSDK");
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
