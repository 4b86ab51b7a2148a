/*
 * Persists per-channel state of a floating icon in ObjectStorage, under fixed key prefixes
 * followed by the channel id. For example, "YSDK_ICON_VIEW_X" plus channel "c1" gives
 * "YSDK_ICON_VIEW_Xc1". Getters fall back to a default when the key is missing or does not hold an
 * Integer.
 */
package com.tencent.ysdk.shell;

public class IconPrefs {

    public static int getCloseCount(String channelId) {
        Object object = ObjectStorage.getObject("YSDK_ICON_CLOSE_COUNT" + channelId);
        // The close count defaults to 0, while the tips flag and the view coordinates default to
        // -1.
        return object instanceof Integer ? ((Integer) object).intValue() : 0;
    }

    public static void setCloseCount(String channelId, int count) {
        ObjectStorage.putObject("YSDK_ICON_CLOSE_COUNT" + channelId, count);
    }

    /**
     * The two coordinates are stored under separate keys, so each can be missing on its own and
     * then reads as -1.
     */
    public static void setViewPosition(String channelId, int x, int y) {
        saveInt("YSDK_ICON_VIEW_X" + channelId, x);
        saveInt("YSDK_ICON_VIEW_Y" + channelId, y);

    }

    public static int getCloseNoMoreTips(String channelId) {
        Object object = ObjectStorage.getObject("YSDK_ICON_CLOSE_NO_MORE_TIPS" + channelId);
        return object instanceof Integer ? ((Integer) object).intValue() : -1;
    }

    public static void setCloseNoMoreTips(String channelId, int flag) {
        ObjectStorage.putObject("YSDK_ICON_CLOSE_NO_MORE_TIPS" + channelId, flag);
    }

    public static int getViewX(String channelId) {
        return getInt("YSDK_ICON_VIEW_X" + channelId);
    }

    public static int getViewY(String channelId) {
        return getInt("YSDK_ICON_VIEW_Y" + channelId);
    }

    private static int getInt(String key) {
        Object object = ObjectStorage.getObject(key);
        return object instanceof Integer ? ((Integer) object).intValue() : -1;
    }

    private static void saveInt(String key, int value) {
        ObjectStorage.putObject(key, value);
    }
}
