package com.tencent.ysdk.shell;

import android.content.pm.ActivityInfo;

/**
 * The game activity's declared orientation; getScreenDir is what the JS bridge hands to pages
 * (0 free, 1 landscape, 2 portrait).
 */
public enum ScreenOrientation {
    SENSOR(0), LANDSCAPE(1), PORTRAIT(2);

    private final int screenDir;

    ScreenOrientation(int screenDir) {
        this.screenDir = screenDir;
    }

    public int getScreenDir() {
        return screenDir;
    }

    public static ScreenOrientation from(ActivityInfo info) {
        if (info == null) {
            return SENSOR;
        }
        switch (info.screenOrientation) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE:
                return LANDSCAPE;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT:
                return PORTRAIT;
            default:
                return SENSOR;
        }
    }
}
