package com.tencent.ysdk.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.tencent.ysdk.YsdkStarter;
import com.tencent.ysdk.standin.ChannelServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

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
}
