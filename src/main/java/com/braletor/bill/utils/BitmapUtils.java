package com.braletor.bill.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;

/**
 * Bitmaps for the screenshot share: a captured file, a drawable at a given size, and a copy
 * compressed under the share's size limit.
 */
public class BitmapUtils {

    private static final int MAX_BYTES = 100 * 1024;

    /** The image file at the path; null when there is none or it can't be read. */
    public static Bitmap getBitmapFormPath(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    /** The drawable scaled to width x height; null for a missing resource. */
    public static Bitmap getDrawableBitmap(Context context, int resourceId, int width, int height) {
        if (resourceId == 0) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** A JPEG copy, its quality lowered step by step until it is under 100 KB. */
    public static Bitmap compressImage(Context context, Bitmap image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > MAX_BYTES && quality > 10) {
            out.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] bytes = out.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
