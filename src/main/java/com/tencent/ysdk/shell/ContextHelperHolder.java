/*
 * Creates one NotchInfo on first use and returns that same instance on every call; the context
 * argument is not used.
 */
package com.tencent.ysdk.shell;

import android.content.Context;

public class ContextHelperHolder implements NotchProvider {

    private NotchInfo instance;

    @Override public NotchInfo getNotchInfo(Context context) {
        if (this.instance == null) {
            this.instance = new NotchInfo();
        }
        return this.instance;
    }
}
