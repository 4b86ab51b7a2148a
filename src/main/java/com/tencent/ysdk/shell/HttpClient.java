package com.tencent.ysdk.shell;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain GET requests to a full address (not the SDK's server): the answer's status and body.
 */
public class HttpClient {

    public static HttpRequestHandler get(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
        } catch (Exception e) {
            Logger2.error("YSDK_REQUEST", "bad url " + url + ": " + e.getMessage());
        }
        HttpRequestHandler response = new HttpRequest.Connection(connection);
        response.doGet();
        return response;
    }
}
