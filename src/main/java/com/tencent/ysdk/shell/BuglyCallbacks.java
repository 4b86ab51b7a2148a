package com.tencent.ysdk.shell;

import com.tencent.ysdk.module.bugly.BuglyListener;

/**
 * The "bugly" module as BuglyApi reaches it.
 */
public interface BuglyCallbacks {
    void setBuglyListener(BuglyListener listener);
}
