package com.tencent.ysdk.shell;

import android.graphics.Bitmap;

import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;

/**
 * Holds the game's screen capturer for the screenshot share.
 */
public class ScreenCapturerHolder {
    private IScreenImageCapturer capturer;

    public void setCapturer(IScreenImageCapturer capturer) {
        this.capturer = capturer;
    }

    /**
     * Null while the game has set no capturer.
     */
    public Bitmap captureBitmap() {
        if (capturer == null) {
            Logger2.error("YSDK_SHARE", "no screen capturer set");
            return null;
        }
        return capturer.caputureImage();
    }
}
