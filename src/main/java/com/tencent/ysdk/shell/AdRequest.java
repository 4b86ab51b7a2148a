package com.tencent.ysdk.shell;

/**
 * Fetches the banner ad at the SDK's start (GET <server>/ad/banner); the answer, or the failure,
 * goes to the callback as a BannerResponseHandler.
 */
public class AdRequest extends HttpRequest {
    private final ResponseCallback callback;

    public AdRequest(ResponseCallback callback) {
        super("/ad/banner");
        this.callback = callback;
    }

    @Override
    protected String buildUrl() {
        return getBaseUrl() + buildQuery(null, "");
    }

    @Override
    protected void onSuccess(int code, SafeJsonObject response) {
        BannerResponseHandler result = new BannerResponseHandler();
        result.handleResponse(code, response);
        deliver(result);
    }

    @Override
    protected void onFailure(int code, String message) {
        BannerResponseHandler result = new BannerResponseHandler();
        result.handleFailure(code, message);
        deliver(result);
    }

    private void deliver(BannerResponseHandler result) {
        if (callback != null) {
            callback.onResponse(result);
        }
    }
}
