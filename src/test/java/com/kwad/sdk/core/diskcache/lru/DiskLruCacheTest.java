package com.kwad.sdk.core.diskcache.lru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DiskLruCacheTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static DiskLruCache.Editor put(DiskLruCache cache, String key, String value) throws Exception {
        DiskLruCache.Editor editor = cache.edit(key);
        try (OutputStream out = editor.newOutputStream(0)) {
            out.write(value.getBytes("UTF-8"));
        }
        return editor;
    }

    private static String read(DiskLruCache cache, String key) throws Exception {
        DiskLruCache.Snapshot snapshot = cache.get(key);
        return snapshot == null ? null : new String(Files.readAllBytes(snapshot.getFile(0).toPath()), "UTF-8");
    }

    @Test
    public void evictsLeastRecentlyUsedAndKeepsEntriesAcrossReopen() throws Exception {
        File dir = tmp.newFolder();
        DiskLruCache cache = DiskLruCache.open(dir, 1, 1, 10);
        put(cache, "a", "aaaa").commit();
        put(cache, "b", "bbbb").commit();
        read(cache, "a");
        put(cache, "c", "cccc").commit();
        assertNull(read(cache, "b"));
        assertEquals("aaaa", read(cache, "a"));

        // An open edit blocks a second one, and one never finished is dropped on reopen.
        put(cache, "d", "dd");
        assertNull(cache.edit("d"));
        put(cache, "e", "ee").abort();
        cache.flush();

        DiskLruCache reopened = DiskLruCache.open(dir, 1, 1, 10);
        assertEquals("aaaa", read(reopened, "a"));
        assertEquals("cccc", read(reopened, "c"));
        assertNull(read(reopened, "d"));
        assertNull(read(reopened, "e"));
        assertFalse(new File(dir, "d.0.tmp").exists());

        // Another app version starts empty.
        assertNull(read(DiskLruCache.open(dir, 2, 1, 10), "a"));
    }
}
