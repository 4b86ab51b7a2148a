package com.tencent.ysdk.module.share.impl;

import android.graphics.Bitmap;

/**
 * Supplied by the game to capture the screen for a screenshot share.
 */
public interface IScreenImageCapturer {
    Bitmap caputureImage();
}
