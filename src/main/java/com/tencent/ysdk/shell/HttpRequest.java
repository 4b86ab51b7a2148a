package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.YSDKCore;

import org.json.JSONException;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * A request to the SDK's server, whose address is the configured server domain (YSDK_URL) plus
 * the request's path. RequestManager runs execute() off the calling thread: a non-null postBody
 * makes it a POST, and a 200 answer whose body is a JSON object goes to onSuccess, anything else
 * to onFailure.
 */
public abstract class HttpRequest {
    protected final String path;
    public byte[] postBody;
    public HashMap<String, String> cookies;
    public CgiCallback callback;

    public HttpRequest(String path) {
        this.path = path;
    }

    protected abstract void onSuccess(int code, SafeJsonObject response);

    protected abstract void onFailure(int code, String message);

    protected String getBaseUrl() {
        return YSDKCore.getInstance().getServerDomain() + (path == null ? "" : path);
    }

    protected String buildUrl() {
        return getBaseUrl();
    }

    public String getHost() {
        try {
            return new URL(buildUrl()).getHost();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Called after the default headers are set, so a request can add or replace headers.
     */
    public void configureConnection(HttpURLConnection connection) {
    }

    /**
     * The parameters every request carries, each starting with '&'.
     */
    protected String getUrlCommonParams(ePlatform platform, String openId) {
        YSDKCore core = YSDKCore.getInstance();
        return "&platform=" + (platform == null ? ePlatform.None.val() : platform.val())
                + "&openid=" + UrlEncoder.encode(openId)
                + "&appid=" + UrlEncoder.encode(core.getQqAppId())
                + "&version=" + UrlEncoder.encode(core.getSdkVersion())
                + "&channel=" + UrlEncoder.encode(core.getSdkId())
                + "&offerid=" + UrlEncoder.encode(core.getOfferId())
                + "&ts=" + System.currentTimeMillis() / 1000;
    }

    /**
     * The common parameters as a query string: "?platform=...".
     */
    protected String buildQuery(ePlatform platform, String openId) {
        return "?" + getUrlCommonParams(platform, openId).substring(1);
    }

    /**
     * Makes the request a form POST of the given fields, in their order.
     */
    protected void setForm(Map<String, String> form) {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : form.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(entry.getKey()).append('=').append(UrlEncoder.encode(entry.getValue()));
        }
        postBody = StringUtils.toBytes(body.toString());
    }

    /**
     * Sends the request on the calling thread.
     */
    public void execute() {
        String url = buildUrl();
        Logger2.debug("YSDK_REQUEST", "request " + url);
        Connection connection;
        try {
            HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
            urlConnection.setDoOutput(postBody != null);
            connection = new Connection(urlConnection);
        } catch (Exception e) {
            Logger2.error("YSDK_REQUEST", "bad url " + url + ": " + e.getMessage());
            notifyFailure(-1, String.valueOf(e.getMessage()));
            return;
        }
        String body = connection.execute(this);
        int code = connection.getStatusCode();
        if (code <= 0) {
            notifyFailure(code, "no response");
            return;
        }
        if (callback != null) {
            callback.onReportSucceeded(code, body);
        }
        if (code != 200 || StringUtils.isEmpty(body)) {
            onFailure(code, connection.getResponseMessage());
            return;
        }
        SafeJsonObject json;
        try {
            json = new SafeJsonObject(body);
        } catch (JSONException e) {
            Logger2.error("YSDK_REQUEST", "bad response from " + url + ": " + body);
            onFailure(code, "bad response");
            return;
        }
        onSuccess(code, json);
    }

    private void notifyFailure(int code, String message) {
        if (callback != null) {
            callback.onReportFailed(code, message);
        }
        onFailure(code, message);
    }

    /**
     * One exchange over the given connection; the answer's body is kept for getBody.
     */
    static class Connection extends BaseHttpRequest {
        private final HttpURLConnection connection;
        private String body = "";

        Connection(HttpURLConnection connection) {
            this.connection = connection;
        }

        @Override
        protected HttpURLConnection createConnection() {
            return connection;
        }

        @Override
        public String execute(HttpRequest request) {
            body = super.execute(request);
            return body;
        }

        @Override
        public String doGet() {
            body = super.doGet();
            return body;
        }

        @Override
        public String getBody() {
            return body;
        }

        @Override
        public int getStatusCode() {
            return getResponseCode();
        }
    }
}
