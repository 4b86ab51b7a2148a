/*
 * Checks runtime permissions of the calling process or the app itself through
 * Context.checkCallingOrSelfPermission.
 */
package com.tencent.ysdk.shell;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

public class PermissionUtils {
    public static boolean hasPhoneStatePermission(Context context) {
       return hasPermissions(context, Manifest.permission.READ_PHONE_STATE);
    }


    /**
     * Returns true only when at least one permission is given and every one is non-empty and
     * granted. A null or empty array returns false, and the first failure returns early.
     */
    public static boolean hasPermissions(Context context, String... permissions){
        boolean isSuccess = false;
        if(permissions != null && permissions.length != 0){
            for(String per : permissions){
                if(TextUtils.isEmpty(per) || context.checkCallingOrSelfPermission(per) != PackageManager.PERMISSION_GRANTED){
                    return false;
                }
            }
            isSuccess = true;
        }
        return isSuccess;
    }

    public static boolean hasStoragePermission(Context context) {
        if (context == null) {
            return false;
        }
        // Below API 16, the check is skipped and storage is reported as granted.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) { //<16
            return true;
        }
        // From API 16 to 28, both read and write external storage must be granted. From Q onward,
        // no check is made and the method returns true.
        if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return hasPermissions(context, "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE");
        }
        return true;
    }
}
