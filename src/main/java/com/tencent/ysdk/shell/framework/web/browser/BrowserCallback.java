package com.tencent.ysdk.shell.framework.web.browser;

/**
 * What a BrowserView tells its controller: it opened, it closed (with the close type), and which
 * browser type it is.
 */
public interface BrowserCallback {
    void onOpen();

    void onClose(int closeType);

    int getType();
}
