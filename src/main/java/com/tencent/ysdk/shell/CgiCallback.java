package com.tencent.ysdk.shell;

/**
 * Told of the raw HTTP outcome of a request (HttpRequest.callback): succeeded with the status
 * code whenever a server answered, failed when none did.
 */
public abstract class CgiCallback {
    public abstract void onReportSucceeded(int code, String message);

    public abstract void onReportFailed(int code, String message);
}
