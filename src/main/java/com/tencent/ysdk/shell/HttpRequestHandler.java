package com.tencent.ysdk.shell;

/**
 * One HTTP exchange over a connection: execute sends a request (POST when it has a body, GET
 * otherwise) and returns the answer's text.
 */
public interface HttpRequestHandler {
    String execute(HttpRequest request);

    String doGet();

    String getResponseMessage();

    int getResponseCode();

    String getBody();

    int getStatusCode();
}
