package com.tencent.ysdk.shell;

import android.content.Context;

/**
 * Tells where the display's notch is, for one kind of device.
 */
public interface NotchProvider {
    NotchInfo getNotchInfo(Context context);
}
