package com.tencent.ysdk.shell;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

/**
 * Adjusts where the floating icon may stand.
 */
public interface IconInterceptor {
    Rect getRect();

    boolean intercept(View target, Point position, boolean forceOverride);
}
