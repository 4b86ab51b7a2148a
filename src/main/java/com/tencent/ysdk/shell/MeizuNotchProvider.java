package com.tencent.ysdk.shell;

import android.content.Context;
import android.graphics.Rect;

/**
 * Meizu (Flyme): the notch flag is the static field flyme.config.FlymeFeature.IS_FRINGE_DEVICE and
 * its height the system dimen fringe_height. Without that class the reflective exception reaches
 * AbstractNotchProvider, which then reports no notch.
 */
public class MeizuNotchProvider extends AbstractNotchProvider {

    @Override
    protected boolean hasNotch(Context context) throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
        Class<?> feature = Class.forName("flyme.config.FlymeFeature");
        return feature.getDeclaredField("IS_FRINGE_DEVICE").getBoolean(null);
    }

    @Override
    protected Rect queryNotchRect(Context context) {
        int id = context.getResources().getIdentifier("fringe_height", "dimen", "android");
        int height = id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
        return buildSafeRect(context, DisplayUtils.getScreenWidth(context), height);
    }
}
