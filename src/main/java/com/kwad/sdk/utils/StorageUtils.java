package com.kwad.sdk.utils;

import android.content.Context;

import java.io.File;

public final class StorageUtils {
    // The disk cache's directory, under the app's cache directory.
    public static File getDiskCacheDir(Context context) {
        return new File(context.getCacheDir(), "ad_disk_cache");
    }
}
