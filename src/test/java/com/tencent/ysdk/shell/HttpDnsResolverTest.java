package com.tencent.ysdk.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.sun.net.httpserver.HttpServer;
import com.tencent.ysdk.YsdkStarter;
import com.tencent.ysdk.standin.ChannelServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.zip.GZIPOutputStream;

@RunWith(RobolectricTestRunner.class)
public class HttpDnsResolverTest {

    @Test
    public void aDomainIsResolvedByTheConfiguredServerOnceThenFromTheCache() throws Exception {
        YsdkStarter.start();
        HttpDnsResolver resolver = new HttpDnsResolver();

        IpInfo info = resolver.getIpList("http://localhost");

        assertEquals(Collections.singletonList("127.0.0.1"), info.getIps());
        assertSame(info, resolver.getIpList("http://localhost"));
        int asked = 0;
        for (ChannelServer.Request request : YsdkStarter.server().requests) {
            if (request.path.equals("/d")) {
                asked++;
                assertEquals("localhost", request.param("dn"));
                assertEquals("1", request.param("ttl"));
            }
        }
        assertEquals(1, asked);
    }

    @Test
    public void aGzippedAnswerToAPostIsReadUnzipped() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
                out.write("{\"ret\":0}".getBytes(StandardCharsets.UTF_8));
            }
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
            exchange.sendResponseHeaders(200, zipped.size());
            exchange.getResponseBody().write(zipped.toByteArray());
            exchange.close();
        });
        server.start();
        String[] answer = new String[1];
        HttpRequest request = new HttpRequest("/report") {
            @Override
            protected String getBaseUrl() {
                return "http://127.0.0.1:" + server.getAddress().getPort() + path;
            }

            @Override
            protected void onSuccess(int code, SafeJsonObject response) {
                answer[0] = "ret " + response.optInt("ret", -1);
            }

            @Override
            protected void onFailure(int code, String message) {
                answer[0] = message;
            }
        };
        request.postBody = "openid=1".getBytes(StandardCharsets.UTF_8);

        try {
            request.execute();
        } finally {
            server.stop(0);
        }

        assertEquals("ret 0", answer[0]);
    }
}
