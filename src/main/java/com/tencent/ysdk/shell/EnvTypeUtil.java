/*
 * Classifies the runtime environment into one label string by checking conditions in a fixed
 * priority order. The first match wins, so for example an enabled sandbox module returns "jiwan"
 * even inside a cloud environment; "normal" is the fallback.
 */
package com.tencent.ysdk.shell;

import android.text.TextUtils;

public class EnvTypeUtil {

    public static String getEnvType() {
        if (JiWanSanboxModule.getInstance().isEnabled()) {
            return "jiwan";
        }

        //云游云游戏
        if (FreeLoginManager.getInstance().isCloudEnv()) {
            return "cloudgame";
        }

        //模拟器
        if (EmulatorUtil.isSyzsEmulator()) {
            return "syzs_emu";
        }

        //应用宝专区模拟器
        if (EmulatorUtil.isYybEmulator()) {
            return "yyb_emu";
        }

        //bbg
        String bbgPkgName = FreeLoginManager.getInstance().getCloudLaunchInfo().getHostAppid();
        if (PackageUtil.isBbgPackage(bbgPkgName)) {
            return "bbg";
        }

        //应用宝专区
        if (isYybWd()) {
            return "yyb_wd";
        }

        return "normal";
    }

    private static boolean isYybWd() {
        // Only the exact stored string "yyb_wd" counts. A missing key returns the empty default,
        // and a stored value that is not a String is ignored.
        Object record = SharedPrefs.getValue("key_yyb_wd", "");
        String val = "";
        if (record instanceof String) {
            val = (String) record;
        }
        return !TextUtils.isEmpty(val) && val.equals("yyb_wd");
    }
}
