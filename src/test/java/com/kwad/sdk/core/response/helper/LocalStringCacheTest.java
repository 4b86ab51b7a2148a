package com.kwad.sdk.core.response.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.kwad.sdk.service.ServiceProvider;
import com.kwad.sdk.service.api.ContextService;
import com.kwad.sdk.utils.StoragePathUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalStringCacheTest {
    // A new instance, as at the next start of the app.
    private static LocalStringCache restart() throws Exception {
        Field instance = LocalStringCache.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        return LocalStringCache.getInstance();
    }

    @Test
    public void keepsTheStringInAFileAcrossStarts() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ServiceProvider.put(ContextService.class, () -> context);
        File file = new File(StoragePathUtils.getCacheFilePath(context));

        assertNull(restart().getCachedValue());
        LocalStringCache.getInstance().setCachedValue("token-1");
        assertEquals("token-1", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        assertEquals("token-1", restart().getCachedValue());

        // An unchanged value is not written again.
        file.delete();
        LocalStringCache.getInstance().setCachedValue("token-1");
        assertFalse(file.exists());
    }
}
