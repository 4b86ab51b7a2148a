package com.tencent.ysdk.module.immersiveicon;

/**
 * The game's listener for the immersive icons: told when the red point of the icon with this tag
 * turns on or off.
 */
public interface OnStateChangeListener {
    void onStateChange(String tag, boolean isRedPoint);
}
