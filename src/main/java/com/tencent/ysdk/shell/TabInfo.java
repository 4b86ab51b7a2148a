package com.tencent.ysdk.shell;

import android.view.ViewGroup;

/**
 * Extra state shown on a float menu tab: it is placed in the tab's container, tells its status
 * text, and carries the tab's tag.
 */
public interface TabInfo {
    Object getTag();

    String getStatusText();

    void setContainer(ViewGroup container);

    void init();
}
