package com.tencent.ysdk.shell;

import android.content.Context;
import android.graphics.Rect;

/**
 * Xiaomi (MIUI): the system property ro.miui.notch is 1 on a device with a notch; its size is
 * the system dimens notch_width and notch_height.
 */
public class XiaomiNotchProvider extends AbstractNotchProvider {

    @Override
    protected boolean hasNotch(Context context) {
        return "1".equals(DeviceInfo2.getSystemProperty("ro.miui.notch", "0"));
    }

    @Override
    protected Rect queryNotchRect(Context context) {
        return buildSafeRect(context, dimen(context, "notch_width"), dimen(context, "notch_height"));
    }

    private static int dimen(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
