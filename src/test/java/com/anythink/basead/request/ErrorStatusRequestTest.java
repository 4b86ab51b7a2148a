package com.anythink.basead.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.anythink.LocalServer;
import com.anythink.core.common.entity.AdSourceInfo;
import com.anythink.core.common.entity.OfferRequestSetting;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ErrorStatusRequestTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
    }

    @After
    public void tearDown() {
        server.close();
    }

    private ErrorStatusRequest request(String path, boolean check) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", "7");
        params.put("src", "a");
        ErrorStatusRequest request = new ErrorStatusRequest(1, server.url(path),
                new AdSourceInfo("src9", new OfferRequestSetting()), params);
        request.setCheckErrorStatus(check);
        return request;
    }

    @Test
    public void firesTheUrlWithItsPlaceholdersFilled() {
        request("/imp?id={id}&src={src}", true).start();

        assertEquals("GET /imp?id=7&src=a", server.hits.get(0).method + " " + server.hits.get(0).uri);
        assertTrue(ShadowLog.getLogsForTag("ErrorStatusManager").isEmpty());
    }

    @Test
    public void errorStatusIsReportedOnlyWhenChecked() {
        request("/status/404/{id}", false).start();
        assertTrue(ShadowLog.getLogsForTag("ErrorStatusManager").isEmpty());

        request("/status/404/{id}", true).start();
        assertEquals("/status/404/7", server.hits.get(1).uri);
        String report = ShadowLog.getLogsForTag("ErrorStatusManager").get(0).msg;
        assertTrue(report, report.contains("adSourceId: src9"));
    }
}
