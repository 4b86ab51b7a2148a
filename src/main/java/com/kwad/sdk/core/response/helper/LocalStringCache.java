/*
 * Keeps one string in memory, mirrored in UTF-8 to a cache file whose path comes from
 * StoragePathUtils. The single instance is built lazily with double-checked locking on the
 * volatile sInstance. Its constructor reads the file, so the first getInstance call does disk I/O.
 */
package com.kwad.sdk.core.response.helper;

import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.kwad.sdk.core.log.Logger;
import com.kwad.sdk.service.ServiceProvider;
import com.kwad.sdk.service.api.ContextService;
import com.kwad.sdk.utils.FileUtils;
import com.kwad.sdk.utils.StoragePathUtils;
import com.kwad.sdk.utils.StringUtil;

import java.io.File;
import java.nio.charset.Charset;

public class LocalStringCache {
    private static volatile LocalStringCache sInstance = null;
    private String cachedValue;

    private LocalStringCache() {
        this.cachedValue = loadFromFile();
    }

    public static LocalStringCache getInstance() {
        if (sInstance == null) {
            synchronized (LocalStringCache.class) {
                if (sInstance == null) {
                    sInstance = new LocalStringCache();
                }
            }
        }
        return sInstance;
    }

    @Nullable
    @WorkerThread
    public final String getCachedValue() {
        return this.cachedValue;
    }

    @WorkerThread
    public final void setCachedValue(String str) {
        // Comparing first means setting the same string again causes no file write.
        if (!StringUtil.isEquals(this.cachedValue, str)) {
            this.cachedValue = str;
            saveToFile(str);
        }
    }

    @Nullable
    @WorkerThread
    private static String loadFromFile() {
        // Any failure, including a missing file, is logged and yields null, so the cache starts
        // empty instead of throwing.
        try {
            return FileUtils.readString(new File(StoragePathUtils.getCacheFilePath(ServiceProvider.get(ContextService.class).getContext())), Charset.forName("UTF-8"));
        } catch (Exception e) {
            Logger.printStackTraceOnly(e);
            return null;
        }
    }

    @WorkerThread
    private static void saveToFile(String str) {
        // Write errors are only logged; the in-memory value is already updated, so memory and file
        // can then differ.
        try {
            FileUtils.writeString(new File(StoragePathUtils.getCacheFilePath(ServiceProvider.get(ContextService.class).getContext())), str, Charset.forName("UTF-8"), false);
        } catch (Exception e) {
            Logger.printStackTraceOnly(e);
        }
    }
}
