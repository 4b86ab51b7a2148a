package com.tencent.ysdk.shell;

/**
 * An answer of the SDK's server: {"ret": 0 on success, "flag": error code, "msg": text, ...}.
 * retCode and errorCode/errorMessage are the same values under the names other readers use.
 */
public abstract class BaseResponse {
    public int ret = -1;
    public int retCode = -1;
    public int flag = -1;
    public int errorCode = -1;
    public int code = -1;
    public String msg = "";
    public String errorMessage = "";

    public abstract void onResponse(SafeJsonObject response);

    protected void parseBase(SafeJsonObject response) {
        if (response == null) {
            return;
        }
        ret = response.optInt("ret", -1);
        retCode = ret;
        flag = response.optInt("flag", ret);
        errorCode = flag;
        msg = response.optString("msg", "");
        errorMessage = msg;
    }

    protected void parseCommon(SafeJsonObject response) {
        parseBase(response);
    }

    protected void parseCommonFields(SafeJsonObject response) {
        parseBase(response);
    }

    protected void parse(SafeJsonObject response) {
        parseBase(response);
    }

    public void handleResponse(SafeJsonObject response) {
        parseBase(response);
    }

    /**
     * A 200 answer: its fields are read by onResponse.
     */
    public void handleResponse(int statusCode, SafeJsonObject response) {
        onResponse(response);
    }

    /**
     * No usable answer: the status code (or -1) becomes ret and flag.
     */
    public void handleFailure(int statusCode, String message) {
        ret = retCode = statusCode == 200 ? -1 : statusCode;
        flag = errorCode = ret;
        msg = errorMessage = message == null ? "" : message;
    }

    @Override
    public String toString() {
        return "ret=" + ret + ", flag=" + flag + ", msg=" + msg;
    }
}
