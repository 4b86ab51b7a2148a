/*
 * Computes and caches a device's notch description. getNotchInfo asks the subclass whether a notch
 * exists, and only if it does asks for the notch rectangle. The result is stored in notchInfo so
 * later calls return it without probing again. Any exception from either probe is logged and
 * treated as no notch. buildSafeRect helps subclasses turn a notch size into a rectangle placed
 * against the screen edge for the current orientation.
 */
package com.tencent.ysdk.shell;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;

import java.lang.reflect.InvocationTargetException;

public abstract class AbstractNotchProvider implements NotchProvider {
    protected NotchInfo notchInfo;

    /**
     * Centres the rectangle along the top edge in portrait, or along the left edge in landscape.
     * Example: portrait, screen 1080 wide, rect 200x80 gives left 440, top 0, right 640, bottom
     * 80. For any other orientation value the Rect keeps all-zero bounds.
     */
    protected Rect buildSafeRect(Context context, int rectWidth, int rectHeight) {
        int orientation = DeviceInfo2.getOrientation(context);
        int width = DisplayUtils.getScreenWidth(context);
        int height = DisplayUtils.getScreenHeight(context);
        Rect rect = new Rect();
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            rect.left = (width - rectWidth) / 2;
            rect.top = 0;
            rect.right = rect.left + rectWidth;
            rect.bottom = rectHeight;
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rect.left = 0;
            rect.top = (height - rectHeight) / 2;
            rect.right = rectWidth;
            rect.bottom = rect.top + rectHeight;
        }
        return rect;
    }

    protected abstract boolean hasNotch(Context context) throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException;

    protected abstract Rect queryNotchRect(Context context) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException;

    @Override
    public NotchInfo getNotchInfo(Context context) {
        // A cached result, including the empty one stored after a failure, is reused until
        // notchInfo is reset, so the probes run once per instance.
        if (notchInfo == null) {
            try {
                if (!hasNotch(context)) {
                    notchInfo = new NotchInfo();
                } else {
                    Rect rect = queryNotchRect(context);
                    notchInfo = new NotchInfo(rect);
                }
            } catch (Exception e) {
                Logger2.debug("AbstractCommonNotch", e);
                notchInfo = new NotchInfo();
            }
        }
        return notchInfo;
    }
}
