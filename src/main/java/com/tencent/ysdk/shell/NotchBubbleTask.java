/*
 * Icon-view interceptor that takes its notch data from the registry's default module and returns
 * true from shouldSkipAdjust.
 */
package com.tencent.ysdk.shell;

import androidx.annotation.NonNull;

import com.tencent.ysdk.shell.framework.YSDKCore;

public class NotchBubbleTask extends AbstractIconViewInterceptor {
    public NotchBubbleTask(@NonNull YSDKCore yisdkCore) {
        super(yisdkCore);
    }

    @Override
    protected NotchProvider getNotchProvider() {
        return ModuleRegistry.getDefaultModule();
    }

    @Override
    protected boolean shouldSkipAdjust() {
        return true;
    }
}
