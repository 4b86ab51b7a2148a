package com.tencent.ysdk.shell;

/**
 * The answer to the close-icon dialog: keep the icon, or close it.
 */
public interface NoCloseListener {
    void onNoCloseClick();

    void onCloseClick();
}
