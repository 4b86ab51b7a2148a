package com.kwad.sdk.core.network.download;

import com.kwad.sdk.crash.utils.CloseableUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public final class NetworkDownloader {
    /**
     * Copies the body of an HTTP GET of url into outputStream, which stays open. maxLength -1
     * means no limit; headers may be null. The status and any failure go to networkResult.
     */
    public static boolean downloadUrlToStream(String url, OutputStream outputStream, NetworkResult networkResult, long maxLength, Map<String, String> headers) {
        HttpURLConnection connection = null;
        InputStream in = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            networkResult.code = connection.getResponseCode();
            if (networkResult.code != HttpURLConnection.HTTP_OK) {
                networkResult.msg = "HTTP " + networkResult.code;
                return false;
            }
            in = connection.getInputStream();
            byte[] buffer = new byte[8192];
            long total = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                total += n;
                if (maxLength >= 0 && total > maxLength) {
                    networkResult.msg = "body longer than " + maxLength;
                    return false;
                }
                outputStream.write(buffer, 0, n);
            }
            outputStream.flush();
            return true;
        } catch (IOException e) {
            networkResult.msg = e.getMessage();
            return false;
        } finally {
            CloseableUtils.closeQuietly(in);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static final class NetworkResult {
        public int code;
        public String msg;
    }
}
