package com.tencent.ysdk.shell;

import org.json.JSONObject;

/**
 * An answer of the phone number service: {"code": 0 on success, "status", "message", "msgId",
 * "timeCost", ...}; the subclass reads its own part of the same object in parseJsonObject. ret is
 * the result code under the name the SDK's other answers use.
 */
public abstract class BaseJsonResult {
    public int ret = -1;
    protected int code = -1;
    protected String status = "";
    protected String message = "";
    protected String msgId = "";
    protected long timeCost;

    protected abstract void parseJsonObject(JSONObject data);

    public void parseResponse(SafeJsonObject safeObj) {
        code = safeObj.optInt("code", -1);
        ret = code;
        status = safeObj.optString("status");
        message = safeObj.optString("message");
        msgId = safeObj.optString("msgId");
        timeCost = safeObj.optLong("timeCost");
        parseJsonObject(safeObj);
    }

    /**
     * No usable answer: the status code (or -1) becomes the result code.
     */
    public void handleFailure(int statusCode, String msg) {
        code = statusCode == 200 ? -1 : statusCode;
        ret = code;
        message = msg == null ? "" : msg;
    }
}
