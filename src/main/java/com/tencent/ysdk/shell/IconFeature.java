package com.tencent.ysdk.shell;

import com.tencent.ysdk.module.msgbox.MsgItem;

/**
 * The "icon" module as IconApiProxy and the message box drive it.
 */
public interface IconFeature {
    String getIconVersion();

    void onResume();

    void onPause();

    void onDestroy();

    void startGameAssistant();

    void removeGameAssistant();

    void showIconBubble(MsgItem msgItem);

    void onRedPointChanged(String tabId, boolean needShowRedPoint);
}
