package com.tencent.ysdk.shell;

/**
 * Red points of the immersive icons: a red point of a given version counts as seen once it is
 * cleared, until the server sends a new version.
 */
public class ImmersiveIconUtil {
    public static final String TAG = "YSDK_IMMERSIVE_ICON";
    private static final String KEY_PREFIX = "YSDK_IMMERSIVE_RED_POINT_";

    public static boolean hasRedPoint(String iconId, String version) {
        Object seen = SharedPrefs.getValue(KEY_PREFIX + iconId, "");
        return !String.valueOf(version).equals(seen);
    }

    /**
     * Marks this version seen and tells the module's listener that the red point is off.
     */
    public static void clearRedPoint(String iconId, String version) {
        SharedPrefs.putValue(KEY_PREFIX + iconId, String.valueOf(version));
        BaseModule module = ModuleManager.getInstance().getModule("immersiveIcon");
        if (module instanceof IImmersiveIcon) {
            ((IImmersiveIcon) module).notifyStateChange(iconId, false);
        }
    }
}
