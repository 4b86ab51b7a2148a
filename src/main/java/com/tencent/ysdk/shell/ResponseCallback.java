package com.tencent.ysdk.shell;

/**
 * Receives the parsed answer of a request.
 */
public interface ResponseCallback<T> {
    void onResponse(T response);
}
