package com.anythink.basead.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.anythink.LocalServer;
import com.anythink.core.common.UrlManager;
import com.anythink.core.common.base.SdkManager;
import com.anythink.core.common.db.StorageFactory;
import com.anythink.core.common.entity.AdSourceInfo;
import com.anythink.core.common.entity.OfferRequestSetting;
import com.anythink.core.common.utils.DeviceUtils;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class EventPostRequestTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        SdkManager.getInstance().setContext(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.close();
    }

    private EventPostRequest request(int format) {
        return new EventPostRequest(format, new AdSourceInfo("src9", new OfferRequestSetting(3)),
                "{\"event\":\"show\",\"req_id\":\"old\"}", Collections.<String, Object>singletonMap("req_id", "r1"));
    }

    @Test
    public void postsGzipJsonToTheTrackingUrl() throws Exception {
        UrlManager.getInstance().setTrackingUrl(server.url("/tk"));
        request(3).start();
        request(1).start();

        LocalServer.Hit hit = server.hits.get(0);
        assertEquals("POST /tk", hit.method + " " + hit.uri);
        assertEquals("gzip", hit.encoding);
        JSONObject body = new JSONObject(hit.body);
        assertEquals("show", body.getString("event"));
        assertEquals("r1", body.getString("req_id"));
        // The User-Agent goes only with the formats that the ad source's setting names.
        assertEquals(DeviceUtils.getUserAgent(), hit.userAgent);
        assertFalse(DeviceUtils.getUserAgent().equals(server.hits.get(1).userAgent));
    }

    @Test
    public void failedPostIsSavedAndReported() throws Exception {
        String url = server.url("/status/500/tk");
        UrlManager.getInstance().setTrackingUrl(url);
        request(1).start();

        try (Cursor c = StorageFactory.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT type, headers, body, error FROM failed_request WHERE url = ?", new String[]{url})) {
            assertTrue(c.moveToFirst());
            assertEquals(1, c.getInt(0));
            assertEquals("gzip", new JSONObject(c.getString(1)).getString("Content-Encoding"));
            assertEquals("r1", new JSONObject(c.getString(2)).getString("req_id"));
            assertEquals("Network request failed", c.getString(3));
        }
        String report = ShadowLog.getLogsForTag("AgentEventReporter").get(0).msg;
        assertTrue(report, report.contains("\"key\":\"tk\"") && report.contains("\"code\":\"500\""));
    }
}
