package com.tencent.ysdk.shell;

import com.tencent.ysdk.shell.framework.YSDKCore;

/**
 * Makes the helper that follows the floating icon's touches, with the notch interceptor of the
 * device.
 */
public class WindowHelperFactory {

    public static EdgeListener create(YSDKCore core, EdgeListener.WindowCallback callback) {
        return new EdgeListener(core, callback, new NotchBubbleTask(core));
    }
}
