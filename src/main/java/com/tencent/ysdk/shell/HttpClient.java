package com.tencent.ysdk.shell;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain GET requests to a full address (not the SDK's server): the answer's status and body.
 */
public class HttpClient {

    public static HttpRequestHandler get(String url) {
        Response response = new Response(url);
        response.body = response.doGet();
        return response;
    }

    private static class Response extends BaseHttpRequest {
        private HttpURLConnection connection;
        private String body = "";

        Response(String url) {
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
            } catch (Exception e) {
                Logger2.error("YSDK_REQUEST", "bad url " + url + ": " + e.getMessage());
            }
        }

        @Override
        protected HttpURLConnection createConnection() {
            return connection;
        }

        @Override
        public String getBody() {
            return body;
        }

        @Override
        public int getStatusCode() {
            return getResponseCode2();
        }
    }
}
