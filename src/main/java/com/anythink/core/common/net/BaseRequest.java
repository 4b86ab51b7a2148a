package com.anythink.core.common.net;

import android.content.Context;
import android.util.Log;

import com.anythink.core.api.AdError;
import com.anythink.core.common.entity.ErrorCodeText;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

/**
 * One HTTP request: type 1 is a POST of getRequestBody, any other type a GET. A 2xx answer goes
 * to parseResponse; any other answer or a network failure becomes an AdError that goes to
 * handleLoadError and notifyLoadError, after shouldRetry has had its say once.
 */
public abstract class BaseRequest {

    private static final String TAG = "BaseRequest";
    private static final int TIMEOUT = 15000;

    protected String unitId;

    protected abstract int getRequestType();

    protected abstract String getRequestUrl();

    protected abstract Map<String, String> getRequestHeaders();

    protected abstract byte[] getRequestBody();

    protected abstract boolean shouldRetry(int responseCode);

    protected abstract String getAppId();

    protected abstract Context getContext();

    protected abstract String getPlacementId();

    protected abstract Map<String, Object> getExtraParams();

    protected abstract void notifyLoadError(AdError adError);

    protected abstract Object parseResponse(Object response);

    protected abstract void handleLoadError(AdError adError);

    protected String getRequestTag() {
        return getClass().getSimpleName();
    }

    /** Sees every HTTP status that comes back. */
    protected void handleErrorStatusCode(int httpCode) {
    }

    /**
     * Runs the request on the caller's thread and returns what parseResponse makes of a 2xx
     * answer, or null after an error.
     */
    public final Object start() {
        unitId = getPlacementId();
        AdError error;
        boolean retried = false;
        while (true) {
            HttpURLConnection conn = null;
            try {
                String url = getRequestUrl();
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(TIMEOUT);
                conn.setReadTimeout(TIMEOUT);
                Map<String, String> headers = getRequestHeaders();
                if (headers != null) {
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        conn.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
                if (getRequestType() == 1) {
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    byte[] body = getRequestBody();
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(body);
                    }
                } else {
                    conn.setRequestMethod("GET");
                }
                int code = conn.getResponseCode();
                handleErrorStatusCode(code);
                if (code >= 200 && code < 300) {
                    return parseResponse(read(conn.getInputStream()));
                }
                error = new AdError("1000", ErrorCodeText.of(1000), String.valueOf(code),
                        conn.getResponseMessage());
                if (!retried && shouldRetry(code)) {
                    retried = true;
                    continue;
                }
            } catch (Throwable e) {
                error = new AdError("1000", ErrorCodeText.of(1000), "-1", String.valueOf(e.getMessage()));
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            break;
        }
        Log.w(TAG, getRequestTag() + " failed: " + error.printStackTrace());
        handleLoadError(error);
        notifyLoadError(error);
        return null;
    }

    protected byte[] compress(String text) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes.toByteArray();
    }

    private static String read(InputStream in) throws Exception {
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        }
    }
}
