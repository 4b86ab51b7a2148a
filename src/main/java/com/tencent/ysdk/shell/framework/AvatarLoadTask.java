package com.tencent.ysdk.shell.framework;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.tencent.ysdk.shell.Logger2;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads the avatar at the cache's URL (run off the main thread), keeps the bitmap in the
 * cache and shows it in the view. A failed download leaves both unchanged.
 */
class AvatarLoadTask implements Runnable {
    private final AvatarCache cache;
    private final ImageView imageView;

    AvatarLoadTask(AvatarCache cache, ImageView imageView) {
        this.cache = cache;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        try {
            InputStream in = new URL(cache.avatarUrl).openStream();
            final Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
            if (bitmap == null) {
                return;
            }
            cache.avatarBitmap = bitmap;
            imageView.post(new Runnable() {
                @Override
                public void run() {
                    imageView.setImageBitmap(bitmap);
                }
            });
        } catch (Exception e) {
            Logger2.error("YSDK_AVATAR", "load avatar fail " + e.getMessage());
        }
    }
}
