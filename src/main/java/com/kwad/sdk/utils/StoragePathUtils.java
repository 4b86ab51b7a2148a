package com.kwad.sdk.utils;

import android.content.Context;

import java.io.File;

public final class StoragePathUtils {
    // The file that LocalStringCache keeps its string in.
    public static String getCacheFilePath(Context context) {
        return new File(context.getCacheDir(), "local_string_cache").getPath();
    }
}
