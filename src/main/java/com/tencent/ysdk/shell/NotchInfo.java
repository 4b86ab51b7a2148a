package com.tencent.ysdk.shell;

import android.graphics.Rect;

/**
 * The display's notch: none, or the area it covers.
 */
public class NotchInfo {
    private final Rect notchRect;

    public NotchInfo() {
        this(null);
    }

    public NotchInfo(Rect notchRect) {
        this.notchRect = notchRect;
    }

    public boolean hasNotch() {
        return notchRect != null;
    }

    public Rect getNotchRect() {
        return notchRect == null ? new Rect() : notchRect;
    }
}
