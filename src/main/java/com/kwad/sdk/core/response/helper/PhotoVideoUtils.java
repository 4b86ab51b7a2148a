/*
 * Reads video and base-info fields from a PhotoInfo and computes a fill-the-view transform for
 * portrait videos. fitVideoToMatrix checks whether scaling up to cover the view would crop away
 * the region given by the ratio fields. It fills the matrix only when that region survives.
 */
package com.kwad.sdk.core.response.helper;

import android.graphics.Matrix;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.kwad.sdk.core.response.model.PhotoInfo;

public final class PhotoVideoUtils {
    public static String getVideoUrl(@NonNull PhotoInfo photoInfo) {
        return photoInfo.videoInfo.videoUrl;
    }

    public static String getManifest(@NonNull PhotoInfo photoInfo) {
        return photoInfo.videoInfo.manifest;
    }

    public static String getSdkExtraData(PhotoInfo photoInfo) {
        return photoInfo.baseInfo.sdkExtraData;
    }

    // Scales a portrait video to fill the view, but only if the marked content region stays visible.
    public static boolean fitVideoToMatrix(@Nullable Matrix matrix, int viewWidth, int viewHeight, PhotoInfo.VideoInfo videoInfo) {
        // The reset leaves an identity matrix on every false return.
        if (matrix != null) {
            matrix.reset();
        }
        if (videoInfo == null) {
            return false;
        }
        float videoWidth = (float) videoInfo.width;
        float videoHeight = (float) videoInfo.height;
        // Landscape and square videos, including a 0x0 one, stop here.
        if (videoWidth >= videoHeight) {
            return false;
        }
        float leftRatio = (float) videoInfo.leftRatio;
        float topRatio = (float) videoInfo.topRatio;
        float widthRatio = (float) videoInfo.widthRatio;
        float heightRatio = (float) videoInfo.heightRatio;
        float scaleX = ((float) viewWidth) / videoWidth;
        float scaleY = ((float) viewHeight) / videoHeight;
        // Aspect ratios within 1% of each other already fill the view, so no transform is applied.
        if (Math.abs((scaleX / scaleY) - 1.0f) < 0.01) {
            return false;
        }
        float scale;
        if (scaleX > scaleY) {
            // Filling the width crops the height to scaleY/scaleX of itself. For example, a
            // 720x1280 video in a 1080x1600 view gives scaleX 1.5 and scaleY 1.25, so about 8.3%
            // is cut from top and bottom. The region must then lie within 0.083 to 0.917 of the
            // height.
            if (topRatio < (1.0f - scaleY / scaleX) / 2.0f) {
                return false;
            }
            if (topRatio + heightRatio > (scaleY / scaleX + 1.0f) / 2.0f) {
                return false;
            }
            scale = scaleX;
        } else {
            if (leftRatio < (1.0f - scaleX / scaleY) / 2.0f) {
                return false;
            }
            if (leftRatio + widthRatio > (scaleX / scaleY + 1.0f) / 2.0f) {
                return false;
            }
            scale = scaleY;
        }
        // A null matrix lets callers only test whether the fit applies.
        if (matrix == null) {
            return true;
        }
        // Points get the preScale first, then the preTranslate, then the postScale. Content
        // stretched to the view shrinks to the video's own size, is centered, and then grows by
        // scale about the view center.
        matrix.preTranslate((((float) viewWidth) - videoWidth) / 2.0f, (((float) viewHeight) - videoHeight) / 2.0f);
        matrix.preScale(videoWidth / ((float) viewWidth), videoHeight / ((float) viewHeight));
        matrix.postScale(scale, scale, ((float) viewWidth) / 2.0f, ((float) viewHeight) / 2.0f);
        return true;
    }
}
