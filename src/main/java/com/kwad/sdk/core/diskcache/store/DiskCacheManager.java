/*
 * Keeps one lazily opened DiskLruCache for the app and maps URLs or cache keys to entries through
 * CacheKeys.toKey. Each public call first tries to open the cache from the app Context. If the
 * cache stays unopened, the call does nothing and returns false or null. saveToDisk writes through
 * DiskCacheIo in the background. The fetch methods write synchronously and then check that the
 * entry's file exists. getCacheFile and remove take the unconverted key and convert it themselves.
 */
package com.kwad.sdk.core.diskcache.store;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.kwad.sdk.core.diskcache.lru.DiskLruCache;
import com.kwad.sdk.core.network.download.NetworkDownloader.NetworkResult;
import com.kwad.sdk.service.ServiceProvider;
import com.kwad.sdk.service.api.AppContextService;
import com.kwad.sdk.utils.ArgumentChecks;
import com.kwad.sdk.utils.StorageUtils;

import java.io.File;
import java.io.IOException;

public final class DiskCacheManager {
    private DiskLruCache diskCache;

    /**
     * Synchronized so that concurrent first calls open the cache only once. A failed open is
     * swallowed and leaves diskCache null, so the next call tries again.
     */
    private synchronized void init(Context context) {
        if (diskCache == null && context != null) {
            try {
                // app version 1, one value per entry, 200 MB max size
                diskCache = DiskLruCache.open(StorageUtils.getDiskCacheDir(context), 1, 1, 209715200L);
            } catch (Throwable th) {
            }
        }
    }

    public static DiskCacheManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Returns at once. The write runs on a background thread and its outcome is never reported.
     */
    public final void saveToDisk(String url) {
        // Proceeds only when the cache is open and url is non-empty. For example, an empty url
        // with an open cache gives !(false || true), so the write is skipped.
        if (!(ensureInitialized() || TextUtils.isEmpty(url))) {
            DiskCacheIo.writeAsync(diskCache, url, CacheKeys.toKey(url));
        }
    }

    /**
     * Downloads url into the entry keyed from url. Returns true only if the committed file can
     * then be found on disk.
     */
    public final boolean fetch(String url, NetworkResult networkResult) {
        if (!(ensureInitialized() || TextUtils.isEmpty(url))) {
            String key = CacheKeys.toKey(url);
            if (DiskCacheIo.writeSync(diskCache, url, key, networkResult)) {
                // The entry is looked up again with the same key, so true also requires a readable
                // snapshot whose file exists.
                File findFile = findFile(key);
                return findFile != null && findFile.exists();
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Works like fetch, but the entry key comes from cacheKey rather than from the URL, so the same
     * entry can be filled from a different URL.
     */
    public final boolean fetchWithKey(String url, @NonNull String cacheKey, NetworkResult networkResult) {
        if (!(ensureInitialized() || TextUtils.isEmpty(url))) {
            // cacheKey is converted here, not url, so a later getCacheFile(cacheKey) finds this
            // entry.
            String key = CacheKeys.toKey(cacheKey);
            if (DiskCacheIo.writeSync(diskCache, url, key, networkResult)) {
                File findFile = findFile(key);
                return findFile != null && findFile.exists();
            } else {
                return false;
            }
        }
        return false;
    }

    @Nullable
    public final File getCacheFile(String cacheKey) {
        if (ensureInitialized() || TextUtils.isEmpty(cacheKey)) {
            return null;
        }
        return findFile(CacheKeys.toKey(cacheKey));
    }

    @Nullable
    private File findFile(String key) {
        // key is already converted, so it goes to DiskCacheIo without another toKey.
        if (ensureInitialized() || TextUtils.isEmpty(key)) {
            return null;
        }
        return DiskCacheIo.getFile(diskCache, key);
    }

    public final boolean remove(String cacheKey) {
        if (!ensureInitialized()) {
            try {
                // An empty cacheKey is handled by checkNotEmpty. Only an IOException from remove
                // is turned into false here.
                ArgumentChecks.checkNotEmpty(cacheKey, "cacheKey is not allowed empty");
                return diskCache.remove(CacheKeys.toKey(cacheKey));
            } catch (IOException e) {
                return false;
            }
        }
        return false;
    }

    public final void delete() {
        if (!ensureInitialized()) {
            try {
                // Removes the cache from disk, but diskCache is not reset to null, so later calls
                // keep using this instance.
                diskCache.delete();
            } catch (IOException e) {
            }
        }
    }

    // Opens the cache lazily; returns true when it is still unavailable.
    private boolean ensureInitialized() {
        // Runs on every public call, so the Context is fetched each time. Once the cache is open,
        // init does nothing.
        init(ServiceProvider.get(AppContextService.class).getContext());
        return diskCache == null;
    }

    /**
     * INSTANCE is created when getInstance first touches this class, and class initialization runs
     * that creation only once, even under concurrent calls.
     */
    static final class InstanceHolder {
        static final DiskCacheManager INSTANCE = new DiskCacheManager();
    }

    private DiskCacheManager() {
    }
}
