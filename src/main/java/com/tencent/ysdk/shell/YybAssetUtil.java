/*
 * Finds the first top-level asset whose name starts with "yyblite_" and returns the text after the
 * first underscore as a version. It returns "0" when no such file exists or listing fails.
 */
package com.tencent.ysdk.shell;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.tencent.ysdk.libware.file.Logger;
import com.tencent.ysdk.shell.framework.YSDKCore;

public class YybAssetUtil {
    public static String getYybListVersion() {
        String version = "0";
        AssetManager assets = YSDKCore.getInstance().getAppContext().getAssets();
        try {
            // list("") lists only the asset root. With several matching files, the first one in
            // the returned order wins.
            String[] fileList = assets.list("");
            if (fileList != null && fileList.length > 0) {
                for (String file : fileList) {
                    if (TextUtils.isEmpty(file)) continue;
                    if (file.startsWith("yyblite_")) {
                        // without a version part the file name itself is returned
                        version = file;
                        // Example: "yyblite_12_a" gives "12", and later segments are ignored. A
                        // name like "yyblite_" splits into one element because trailing empty
                        // strings are dropped.
                        String[] split = file.split("_");
                        if (split.length > 1) {
                            version = split[1];
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Logger.e("getYYBListVersion error:" + e.getMessage());
        }
        return version;
    }
}
