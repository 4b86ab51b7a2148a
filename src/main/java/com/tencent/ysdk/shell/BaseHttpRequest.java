/*
 * Runs an HTTP GET or POST over a connection supplied by the subclass's createConnection and
 * returns the response body as a string, or an empty string on failure. Each helper fetches the
 * connection again through createConnection, so the steps in execute (default headers, caller
 * configuration, cookies, then the request) all act on whatever connection the subclass returns
 * each time. The read timeout is a static shared by all instances and loaded once from the
 * YSDK_TIME_OUT config. Most failures are logged or printed and become an empty string or -1
 * rather than being thrown.
 */
package com.tencent.ysdk.shell;

import com.tencent.ysdk.libware.util.YSDKTextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLHandshakeException;

public abstract class BaseHttpRequest implements HttpRequestHandler {
    /**
     * Read timeout in milliseconds; 0 means not yet loaded, so only the first constructed instance
     * reads the config and later ones keep that value.
     */
    protected static int timeOut = 0;

    protected abstract HttpURLConnection createConnection();

    public BaseHttpRequest() {
        // 超时时间，未配置或配置无效时使用 10000 毫秒
        if (BaseHttpRequest.timeOut == 0) {
            String timeOut_str = ConfigReader.getConfig("YSDK_TIME_OUT", "");
            int time_tmp = ValueUtils.parseIntOrDefault(timeOut_str, 10000);
            // Zero or negative values fall back to 10000: "-5" or "0" gives 10000, while "3000" is
            // kept.
            if (time_tmp > 0) {
                BaseHttpRequest.timeOut = time_tmp;
            } else {
                BaseHttpRequest.timeOut = 10000;
            }
        }
    }

    /**
     * Builds one Cookie header such as "k1=v1;k2=v2;" from the map, skipping entries with an empty
     * key or value. qimei36 is always appended last, so an empty map still yields a header holding
     * that one entry. If building the header throws, the error is logged and no header is added.
     */
    private void setCookies(HashMap<String, String> httpRequestCookie) {
        HttpURLConnection urlConnection = createConnection();
        if (null != urlConnection) {
            try {
                StringBuilder tmp = new StringBuilder();
                for (Map.Entry<String, String> entry : httpRequestCookie.entrySet()) {
                    if (YSDKTextUtils.ckIsEmpty(entry.getKey()) || YSDKTextUtils.ckIsEmpty(entry.getValue())) {
                        Logger2.debug("cookie inf is bad");
                        continue;
                    }
                    tmp.append(entry.getKey()).append("=").append(entry.getValue()).append(";");
                }
                tmp.append("qimei36").append("=").append(DeviceInfo2.getQimei36()).append(";");
                urlConnection.addRequestProperty("Cookie", tmp.toString());
            } catch (Exception e) {
                Logger2.error("YSDK_REQUEST", "setURLConnectionCookie fail " + e.getMessage());
            }
        }
    }

    private void applyRequestHeaders() {
        HttpURLConnection urlConnection = createConnection();
        if (null != urlConnection) {
            // Connect timeout is fixed at 5000 ms, while the read timeout uses the shared
            // configured value.
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(BaseHttpRequest.timeOut);
            urlConnection.setUseCaches(false);
            urlConnection.setRequestProperty("Accept-Charset", "UTF-8");
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        }
    }

    @Override
    public String getResponseMessage() {
        // Stays empty when there is no connection or reading the status line throws.
        String responseMessage = "";
        if (null != createConnection()) {
            try {
                responseMessage = createConnection().getResponseMessage();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return responseMessage;
    }

    /**
     * Get返回Http状态码
     */
    @Override
    public int getResponseCode() {
        // -1 marks no connection or an IOException; HttpURLConnection also returns -1 itself when
        // the response is not valid HTTP.
        int responseCode = -1;
        if (null != createConnection()) {
            try {
                responseCode = createConnection().getResponseCode();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return responseCode;
    }

    /**
     * Get返回响应数据,请求成功返回响应数据,请求失败返回空字符串
     */
    protected String readGetResponse() {
        String resp = "";
        InputStream is = null;
        BufferedReader reader = null;
        try {
            HttpURLConnection connection = createConnection();
            if (null != connection) {
                connection.setRequestMethod("GET");
                is = connection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                StringBuffer ret_buffer = new StringBuffer();
                String line = "";
                // readLine strips line breaks, so a multi-line body comes back joined into one
                // line.
                while (null != (line = reader.readLine())) {
                    ret_buffer.append(line);
                }
                resp = ret_buffer.toString();
            }
        } catch (SSLHandshakeException e) {
            // A TLS handshake failure gets its own log entry and a tip from TipPrinter instead of
            // a stack trace.
            Logger2.error("YSDK_REQUEST", "javax.net.ssl.SSLPeerUnverifiedException");
            TipPrinter.printSystemTimeTip();
        } catch (Exception e2) {
            e2.printStackTrace();
        } finally {
            StreamUtil.closeQuietly(reader);
            StreamUtil.closeQuietly(is);
        }
        return resp;
    }

    /**
     * Writes the whole body, then returns the response body only for status 200; any other status,
     * or an exception, returns the empty string. Content-Length comes from the array length, so an
     * empty array sends a zero-length POST.
     */
    protected String postBytes(byte[] values) {

        OutputStream os = null;
        InputStream is = null;
        BufferedReader reader = null;
        try {
            HttpURLConnection connection = createConnection();
            if (null != connection) {
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Accept-Encoding", "gzip");
                connection.setRequestProperty("Content-Length", String.valueOf(values.length));
                os = connection.getOutputStream();
                os.write(values);

                // Reading the status code completes the request, so it has to follow the body
                // write.
                int response_code = connection.getResponseCode();
                if (response_code == 200) {
                    is = connection.getInputStream();
                    // gzip was requested above, but the stream is wrapped only when the server's
                    // Content-Encoding says the body is compressed.
                    if ("gzip".equalsIgnoreCase(connection.getContentEncoding())) {
                        is = new GZIPInputStream(is);
                    }
                    reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                    String line = null;
                    StringBuffer ret_buffer = new StringBuffer();
                    while ((line = reader.readLine()) != null) {
                        ret_buffer.append(line);
                    }
                    return ret_buffer.toString();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            StreamUtil.closeQuietly(os);
            StreamUtil.closeQuietly(reader);
            StreamUtil.closeQuietly(is);
        }
        return "";
    }

    /**
     * Defaults are set first so request.configureConnection can override them. Then cookies are added,
     * and any non-null postBody, even an empty one, selects POST.
     */
    @Override
    public String execute(HttpRequest request) {
        String ret = "";
        // Fetched here only to check that a connection exists; the helpers called below fetch it
        // again.
        HttpURLConnection urlConnection = createConnection();
        if (null == urlConnection) {
            Logger2.error("YSDK_REQUEST", "URLConnection is null");
        } else {
            applyRequestHeaders();
            request.configureConnection(urlConnection);
            // Cookies are applied only for a non-empty map, so a request without cookies also gets
            // no qimei36 cookie on this path.
            if (null != request.cookies && request.cookies.size() > 0) {
                setCookies(request.cookies);
            }

            if (null != request.postBody) {
                ret = postBytes(request.postBody);
            } else {
                ret = readGetResponse();
            }
        }
        return ret;
    }

    @Override
    public String doGet() {
        String ret = "";
        HttpURLConnection urlConnection = createConnection();
        HashMap<String, String> cookies = new HashMap<String, String>();
        // An empty map still sends the qimei36 cookie. setCookies checks for a null connection
        // itself, so running it before the check below does nothing when there is none.
        setCookies(cookies);
        if (null == urlConnection) {
            Logger2.error("YSDK_REQUEST", "URLConnection is null");
        } else {
            applyRequestHeaders();
            // Uses only the default headers; there is no HttpRequest here to configure the
            // connection.
            ret = readGetResponse();
        }
        return ret;
    }
}
