package com.tencent.ysdk.shell;

/**
 * A request to one API of the SDK's server whose answer carries "ret": onResult gets that ret
 * (-1 when it is missing) with the whole answer.
 */
public abstract class BaseRequest extends HttpRequest {

    protected BaseRequest(String api) {
        super(api);
    }

    @Override
    protected void onSuccess(int code, SafeJsonObject response) {
        onResult(response.optInt("ret", -1), response);
    }

    protected abstract void onResult(int ret, SafeJsonObject response);
}
