package com.tencent.ysdk.shell;

import android.text.TextUtils;

/**
 * The cloud-game login modes that a launch carries (CGInfo.getLoginMode), and the host package of
 * a bbg launch.
 */
public class PackageUtil {
    public static final int MODE_RECORD = 1;
    public static final int MODE_AUTO = 2;
    public static final int MODE_FREE = 3;
    public static final int MODE_PLATFORM_FREE = 4;
    public static final int MODE_GAME_INNER = 5;

    public static boolean isRecordLoginMode(int mode) {
        return mode == MODE_RECORD;
    }

    public static boolean isAutoLoginMode(int mode) {
        return mode == MODE_AUTO;
    }

    public static boolean isFreeLoginMode(int mode) {
        return mode == MODE_FREE;
    }

    public static boolean isPlatformFreeMode(int mode) {
        return mode == MODE_PLATFORM_FREE;
    }

    public static boolean isValidLoginMode(int mode) {
        return mode >= MODE_RECORD && mode <= MODE_GAME_INNER;
    }

    /**
     * Only a bbg host names its package in the launch info.
     */
    public static boolean isBbgPackage(String packageName) {
        return !TextUtils.isEmpty(packageName);
    }
}
