package com.tencent.ysdk.shell;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import java.util.List;

/**
 * The system's own cutout API (Android P and later): the notch is the first cutout rect of the
 * activity's window.
 */
public class DefaultNotchProvider extends AbstractNotchProvider {

    @Override
    protected boolean hasNotch(Context context) {
        return context instanceof Activity && NotchUtils.hasNotch((Activity) context);
    }

    @Override
    protected Rect queryNotchRect(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || !(context instanceof Activity)) {
            return null;
        }
        WindowInsets insets = ((Activity) context).getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        List<Rect> rects = cutout == null ? null : cutout.getBoundingRects();
        return rects == null || rects.isEmpty() ? null : rects.get(0);
    }
}
