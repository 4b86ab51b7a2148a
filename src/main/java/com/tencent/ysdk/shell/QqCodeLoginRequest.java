/*
 * Builds a signed POST that exchanges the login code from a CGInfo, and delivers the outcome to a
 * callback. The constructor builds the JSON body (app id and login code) and computes and stores
 * the HMAC digest. configureConnection then sends the digest with its secret id and timestamp
 * headers. buildUrl appends the platform and host-user query to the QQCodeLogin server URL.
 * Success and failure both become a CloudGameQQAuthLoginResponse handed to the callback.
 */
package com.tencent.ysdk.shell;

import android.util.Base64;

import com.tencent.ysdk.shell.framework.YSDKCore;

import java.net.HttpURLConnection;

import org.json.JSONObject;

public class QqCodeLoginRequest extends HttpRequest {
    private CGInfo request;
    /**
     * Seconds since the epoch, taken once at construction. The same string is signed and sent as
     * Auth-Request-Time, so both must come from this field.
     */
    private String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
    private String authDigest;
    private ResponseCallback callback;

    public QqCodeLoginRequest(CGInfo qlRequest, ResponseCallback callback) {
        super("");
        this.request = qlRequest;
        JSONObject value = new JSONObject();

        try {
            value.put("appID", YSDKCore.getInstance().getQqAppId());
            // If putting a value fails, the error is logged and the body keeps only the keys added
            // before the failure.
            value.put("loginCode", qlRequest.getProxyCode());
        } catch (Exception e) {
            Logger2.error("YSDK_CG_LOGIN", "create qq authCode login params fail." + e.getMessage());

        }

        String postParam = value.toString();
        postBody = StringUtils.toBytes(postParam);
        // Signs the newline-joined method, path, content type, secret id, timestamp and body. Each
        // part must match what configureConnection and postBody actually send.
        String strToSign = StringUtils.join("\n", new String[]{"POST", "/cmd/QQCodeLogin", "json", "ysdk", timestamp, postParam});

        // NO_WRAP keeps the Base64 digest on one line, which an HTTP header value requires.
        authDigest = Base64.encodeToString(CryptoUtils.hmac(StringUtils.toBytes(strToSign),
                StringUtils.toBytes("YOUR_SIGN_KEY")), Base64.NO_WRAP);

        this.callback = callback;
    }

    @Override
    protected void onSuccess(int statusCode, SafeJsonObject data) {
        BaseResponse baseResponse = new CloudGameQQAuthLoginResponse();
        baseResponse.handleResponse(statusCode, data);
        if (callback != null) {
            callback.onResponse(baseResponse);
        }
    }

    @Override
    protected void onFailure(int statusCode, String msg) {
        BaseResponse baseResponse = new CloudGameQQAuthLoginResponse();
        baseResponse.handleFailure(statusCode, msg);
        if (callback != null) {
            callback.onResponse(baseResponse);
        }
    }

    @Override
    public void configureConnection(HttpURLConnection connection) {
        super.configureConnection(connection);
        connection.setRequestProperty("Content-Type", "json");
        connection.setRequestProperty("Auth-Secret-ID", "ysdk");
        connection.setRequestProperty("Auth-Secret-Digest", authDigest);
        connection.setRequestProperty("Auth-Request-Time", String.valueOf(timestamp));

    }

    @Override
    protected String buildUrl() {
        String querys = "";
        try {
            // If building the query fails, querys stays "" and the request goes to the bare URL
            // without platform or host-user parameters.
            querys = buildQuery(request.getPlatform(), request.getHostUserId());
        } catch (Exception e) {
            Logger2.error("YSDK_CG_LOGIN", "build qqCodeLogin url fail." + e.getMessage());
        }

        return ServerUrls.getUrl("QQCodeLogin") + querys;
    }
}
