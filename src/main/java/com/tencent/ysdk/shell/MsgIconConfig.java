package com.tencent.ysdk.shell;

import android.view.WindowManager;

/**
 * Where a message bubble stands: the icon window's layout params, shared with the icon.
 */
public class MsgIconConfig {
    public final WindowManager.LayoutParams iconParams;

    public MsgIconConfig(WindowManager.LayoutParams iconParams) {
        this.iconParams = iconParams;
    }
}
