/*
 * Downloads a URL into a single-value DiskLruCache entry and looks up an entry's file. Both write
 * paths open an editor for the key and stream the download into value 0 through write(). They
 * commit when the download succeeds and abort when it fails, then flush the cache. A null editor
 * skips the write. The output stream is closed quietly in every case.
 */
package com.kwad.sdk.core.diskcache.store;

import android.support.annotation.NonNull;

import com.kwad.sdk.core.diskcache.lru.DiskLruCache;
import com.kwad.sdk.core.network.download.NetworkDownloader;
import com.kwad.sdk.core.network.download.NetworkDownloader.NetworkResult;
import com.kwad.sdk.crash.utils.CloseableUtils;
import com.kwad.sdk.utils.AsyncExecutor;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public final class DiskCacheIo {
    /**
     * The caller gets no result. A fresh NetworkResult is used, so any download details are
     * discarded, and an IOException ends the task silently.
     */
    static void writeAsync(@NonNull final DiskLruCache diskLruCache, @NonNull final String url, @NonNull final String key) {
        AsyncExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                OutputStream outputStream = null;
                try {
                    DiskLruCache.Editor editor = diskLruCache.edit(key);
                    if (editor != null) {
                        outputStream = editor.newOutputStream(0);
                        if (DiskCacheIo.write(url, outputStream, new NetworkResult())) {
                            editor.commit();
                        } else {
                            editor.abort();
                        }
                        // Flush runs after commit and after abort alike, so the outcome of the
                        // edit is pushed out before the stream is closed.
                        diskLruCache.flush();
                    }
                } catch (IOException e) {
                    return;
                } finally {
                    CloseableUtils.closeQuietly(outputStream);
                }
            }
        });
    }

    /**
     * Returns value 0's file for the key, or null when the key has no snapshot or the lookup
     * throws IOException.
     */
    static File getFile(@NonNull DiskLruCache diskLruCache, @NonNull String key) {
        try {
            DiskLruCache.Snapshot snapshot = diskLruCache.get(key);
            if (snapshot != null) {
                return snapshot.getFile(0);
            }
            return null;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * True only when the download reports success and the commit has been called. On IOException
     * the message is written to networkResult.msg, so networkResult must be non-null on that path.
     */
    static boolean writeSync(@NonNull DiskLruCache diskLruCache, @NonNull String url, @NonNull String key, NetworkResult networkResult) {
        boolean success = false;
        OutputStream outputStream = null;
        try {
            DiskLruCache.Editor editor = diskLruCache.edit(key);
            if (editor != null) {
                outputStream = editor.newOutputStream(0);
                if (write(url, outputStream, networkResult)) {
                    editor.commit();
                    success = true;
                } else {
                    editor.abort();
                }
                diskLruCache.flush();
            }
        } catch (IOException e) {
            networkResult.msg = e.getMessage();
            return success;
        } finally {
            CloseableUtils.closeQuietly(outputStream);
        }
        return success;
    }

    public static boolean write(String url, OutputStream outputStream, NetworkResult networkResult) {
        // The downloader's boolean alone decides commit versus abort in both write paths.
        return NetworkDownloader.downloadUrlToStream(url, outputStream, networkResult, -1L, null);
    }
}
