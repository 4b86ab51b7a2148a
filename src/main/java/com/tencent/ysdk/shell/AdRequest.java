package com.tencent.ysdk.shell;

/**
 * Fetches the banner ad at the SDK's start (GET <server>/ad/banner); the answer, or the failure,
 * goes to the callback as a BannerResponseHandler.
 */
public class AdRequest extends UserRequest {
    public AdRequest(ResponseCallback callback) {
        super("/ad/banner", null, "", new BannerResponseHandler(), callback);
    }
}
