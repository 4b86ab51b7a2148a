package com.tencent.ysdk.shell;

import java.io.IOException;
import java.io.StringReader;
import java.net.ProtocolException;
import java.nio.charset.Charset;
import java.util.Properties;

/**
 * The channel data an APK carries (in its signing block or its zip comment): Properties text
 * such as "channelId=10001".
 */
public class ChannelInfo {
    private final Properties properties = new Properties();

    /**
     * Data without a channelId is refused with a ProtocolException.
     */
    public void decode(byte[] data) throws IOException {
        properties.clear();
        properties.load(new StringReader(new String(data, Charset.forName("UTF-8"))));
        String channelId = properties.getProperty("channelId");
        if (channelId == null || channelId.trim().length() == 0) {
            throw new ProtocolException("no channelId in channel data");
        }
        properties.setProperty("channelId", channelId.trim());
    }

    public Properties getProperties() {
        return properties;
    }
}
