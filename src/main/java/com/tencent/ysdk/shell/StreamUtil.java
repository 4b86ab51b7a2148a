package com.tencent.ysdk.shell;

import java.io.Closeable;

public class StreamUtil {

    /**
     * Closes a stream or reader, ignoring null and any error.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                // nothing to do
            }
        }
    }
}
