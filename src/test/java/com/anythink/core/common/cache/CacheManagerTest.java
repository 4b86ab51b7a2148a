package com.anythink.core.common.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.DatabaseUtils;

import com.anythink.core.common.base.SdkManager;
import com.anythink.core.common.db.StorageFactory;
import com.anythink.core.common.model.Offer;
import com.anythink.core.common.utils.thread.TaskExecutor;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        SdkManager.getInstance().setContext(context);
    }

    private static Offer offer(String id, int channel, String json) {
        Offer offer = new Offer();
        offer.offerId = id;
        offer.token = "tok";
        offer.channel = channel;
        offer.requestId = "req1";
        offer.offerJson = json;
        return offer;
    }

    private static void awaitStorageTasks() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        TaskExecutor.getInstance().execute(done::countDown, 2, true);
        done.await(5, TimeUnit.SECONDS);
    }

    @Test
    public void savedOfferIsReadBackFromTheDatabase() {
        String json = "{\"offer_id\":\"o1\",\"creative_id\":\"c1\",\"expire_time\":99}";
        CacheManager.getInstance().saveOffer("firmA", offer("o1", 67, json));

        Offer read = CacheManager.getInstance().getOffer("firmA", "o1");
        assertEquals(json, read.offerJson);
        assertEquals("req1", read.requestId);
        // Channel 67 also records the expiry by offer id and by creative id.
        assertEquals(99, DatabaseUtils.longForQuery(StorageFactory.getInstance(context).getReadableDatabase(),
                "SELECT expire_time FROM offer_expire WHERE offer_id = ?", new String[]{"o1"}));
        assertEquals(99, context.getSharedPreferences("anythink_offer_store", 0).getLong("c1", 0));
    }

    @Test
    public void unparsableOfferLosesItsJsonAndAsyncUpdateIsStored() throws Exception {
        CacheManager.getInstance().saveOffer("firmB", offer("o2", 1, "{\"creative_id\":\"c2\"}"));
        Offer update = offer("o3", 1, "{}");
        CacheManager.getInstance().saveOffer("firmB", update);
        update.requestId = "req2";
        CacheManager.getInstance().saveOfferAsync(update);
        awaitStorageTasks();

        assertEquals("", CacheManager.getInstance().getOffer("firmB", "o2").offerJson);
        assertEquals("req2", CacheManager.getInstance().getOffer("firmB", "o3").requestId);
    }

    @Test
    public void winNoticeDropsTheStoredResultAndItsFlag() throws Exception {
        CacheManager.getInstance().storeOffer(context, "api1", "k1", "{\"ads\":1}");
        CacheManager.markWinNotice(context, "api1");
        assertEquals("{\"ads\":1}", CacheManager.getInstance().getStoredOffer(context, "api1").result);
        assertEquals(1, context.getSharedPreferences("anythinkadx_file", 0).getInt("api1_win_notice", 0));

        CacheManager.getInstance().saveWinNotice(context, "api1");
        awaitStorageTasks();

        assertNull(CacheManager.getInstance().getStoredOffer(context, "api1"));
        assertEquals(0, context.getSharedPreferences("anythinkadx_file", 0).getInt("api1_win_notice", 0));
    }
}
