package com.tencent.ysdk.shell;

/**
 * What the accelerate tab's buttons do: open the acceleration list, start accelerating this game
 * (giving the app store's state for the report), or nothing on cancel.
 */
public interface AccelerateActions {
    void onListClick();

    void onCancel();

    YybStatus onSpeedClick();
}
