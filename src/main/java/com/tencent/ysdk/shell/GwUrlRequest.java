package com.tencent.ysdk.shell;

/**
 * Asks the server (GET <server>/phone/gw_url) for the gateway URLs of a one-tap phone sign-in;
 * the answer, or the failure, goes to the callback as a GwUrlResponse.
 */
public class GwUrlRequest extends HttpRequest {
    private final ResponseCallback callback;

    public GwUrlRequest(ResponseCallback callback) {
        super("/phone/gw_url");
        this.callback = callback;
    }

    @Override
    protected String buildUrl() {
        return getBaseUrl() + buildQuery(null, "");
    }

    @Override
    protected void onSuccess(int code, SafeJsonObject response) {
        GwUrlResponse result = new GwUrlResponse();
        result.handleResponse(code, response);
        deliver(result);
    }

    @Override
    protected void onFailure(int code, String message) {
        GwUrlResponse result = new GwUrlResponse();
        result.handleFailure(code, message);
        deliver(result);
    }

    private void deliver(GwUrlResponse result) {
        if (callback != null) {
            callback.onResponse(result);
        }
    }
}
