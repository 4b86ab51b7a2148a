/*
 * Holds yyb's install and speed state as report codes and copies them into a report map under
 * is_yyb_installed, is_yyb_speed and yyb_version. DEFAULT means not installed and not started,
 * with an empty version string.
 */
package com.tencent.ysdk.shell;

import androidx.annotation.Nullable;

import java.util.Map;

public class YybStatus {
    public static final YybStatus DEFAULT = new YybStatus("", false, false);
    private int yybInstalled;
    private int yybSpeedState;
    private String yybVersion;

    public YybStatus(String version, boolean installed, boolean speedStarted) {
        this.yybVersion = version;
        this.yybInstalled = installed ? 1 : 0;
        if (installed) {
            this.yybSpeedState = speedStarted ? 1 : 0;
        } else {
            // The speed state is 1 when started; otherwise it is 0 if yyb is installed and -1 if
            // not. For example, not installed and not started gives -1.
            this.yybSpeedState = speedStarted ? 1 : -1;
        }
    }

    public static void putYybStatus(@Nullable Map map, @Nullable YybStatus yybStatus) {
        // A null map or null status leaves the map unchanged. The codes are stored as decimal
        // strings.
        if (map != null && yybStatus != null) {
            map.put("is_yyb_installed", yybStatus.yybInstalled + "");
            map.put("is_yyb_speed", yybStatus.yybSpeedState + "");
            map.put("yyb_version", yybStatus.yybVersion);
        }
    }
}
