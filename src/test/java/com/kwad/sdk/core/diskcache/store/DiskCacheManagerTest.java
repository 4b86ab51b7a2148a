package com.kwad.sdk.core.diskcache.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.kwad.sdk.LocalFileServer;
import com.kwad.sdk.core.network.download.NetworkDownloader.NetworkResult;
import com.kwad.sdk.service.ServiceProvider;
import com.kwad.sdk.service.api.AppContextService;
import com.kwad.sdk.utils.StorageUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DiskCacheManagerTest {
    private final DiskCacheManager manager = DiskCacheManager.getInstance();
    private LocalFileServer server;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ServiceProvider.put(AppContextService.class, () -> context);
        // The manager is a singleton: let it open the cache in this test's directory.
        Field diskCache = DiskCacheManager.class.getDeclaredField("diskCache");
        diskCache.setAccessible(true);
        diskCache.set(manager, null);
        server = new LocalFileServer();
    }

    @After
    public void tearDown() {
        server.close();
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    @Test
    public void fetchesSavesRemovesAndDeletes() throws Exception {
        String a = server.url("/files/a.png");
        assertTrue(manager.fetch(a, new NetworkResult()));
        assertEquals("content of a.png", read(manager.getCacheFile(a)));

        assertTrue(manager.fetchWithKey(server.url("/files/b.png"), "logo", new NetworkResult()));
        assertEquals("content of b.png", read(manager.getCacheFile("logo")));

        String c = server.url("/files/c.png");
        manager.saveToDisk(c);
        for (int i = 0; i < 100 && manager.getCacheFile(c) == null; i++) {
            Thread.sleep(50);
        }
        assertEquals("content of c.png", read(manager.getCacheFile(c)));

        assertTrue(manager.remove(a));
        assertNull(manager.getCacheFile(a));
        manager.delete();
        assertNull(manager.getCacheFile("logo"));
        assertNull(manager.getCacheFile(c));
    }

    @Test
    public void missingKeyAndFailedDownloadLeaveNoEntry() {
        assertNull(manager.getCacheFile(server.url("/files/never.png")));
        assertFalse(manager.remove(server.url("/files/never.png")));

        NetworkResult result = new NetworkResult();
        String missing = server.url("/gone.png");
        assertFalse(manager.fetch(missing, result));
        assertEquals(404, result.code);
        assertNull(manager.getCacheFile(missing));
    }

    @Test
    public void unavailableCacheDoesNothing() throws Exception {
        // A file where the cache directory should be keeps the cache from opening.
        File dir = StorageUtils.getDiskCacheDir(RuntimeEnvironment.getApplication());
        dir.getParentFile().mkdirs();
        assertTrue(dir.createNewFile());
        String a = server.url("/files/a.png");

        assertFalse(manager.fetch(a, new NetworkResult()));
        manager.saveToDisk(a);
        assertNull(manager.getCacheFile(a));
        assertFalse(manager.remove(a));
        manager.delete();
        assertEquals(0, server.requests.get());
    }
}
