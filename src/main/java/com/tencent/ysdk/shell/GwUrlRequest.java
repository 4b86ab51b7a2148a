package com.tencent.ysdk.shell;

/**
 * Asks the server (GET <server>/phone/gw_url) for the gateway URLs of a one-tap phone sign-in;
 * the answer, or the failure, goes to the callback as a GwUrlResponse.
 */
public class GwUrlRequest extends UserRequest {
    public GwUrlRequest(ResponseCallback callback) {
        super("/phone/gw_url", null, "", new GwUrlResponse(), callback);
    }
}
