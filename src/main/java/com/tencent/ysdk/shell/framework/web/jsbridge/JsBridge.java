package com.tencent.ysdk.shell.framework.web.jsbridge;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.smtt.sdk.WebView;
import com.tencent.ysdk.shell.Logger2;
import com.tencent.ysdk.shell.ThreadManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Answers a page's jsb:// call by calling the page's callback function with one object:
 * {"result": 0 or an error code, "data": the answer, "seqid": the call's sequence number,
 * "method": the method called}, plus any extra fields. Runs on the main thread.
 */
public class JsBridge {
    private final WebView webView;

    public JsBridge(WebView webView, Context context) {
        this.webView = webView;
    }

    public void response(String callback, int seqid, String method, String result) {
        responseWithParams(callback, seqid, method, result, null);
    }

    public void responseError(String callback, int seqid, String method, int code) {
        call(callback, build(code, seqid, method, ""));
    }

    public void responseWithParams(String callback, int seqid, String method, String result, HashMap params) {
        JSONObject json = build(0, seqid, method, result);
        if (params != null) {
            Iterator it = params.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                try {
                    json.put(String.valueOf(entry.getKey()), entry.getValue());
                } catch (JSONException e) {
                    Logger2.error("YSDK_JSBRIDGE", e.toString());
                }
            }
        }
        call(callback, json);
    }

    /**
     * result is a JSON object's text, handed to the page as that object.
     */
    public void sendResult(String callback, int seqid, String method, String result) {
        JSONObject json = build(0, seqid, method, "");
        try {
            json.put("data", new JSONObject(result));
        } catch (JSONException e) {
            Logger2.error("YSDK_JSBRIDGE", "result is not a JSON object: " + result);
        }
        call(callback, json);
    }

    private static JSONObject build(int code, int seqid, String method, String data) {
        JSONObject json = new JSONObject();
        try {
            json.put("result", code);
            json.put("data", data == null ? "" : data);
            json.put("seqid", seqid);
            json.put("method", method == null ? "" : method);
        } catch (JSONException e) {
            Logger2.error("YSDK_JSBRIDGE", e.toString());
        }
        return json;
    }

    private void call(String callback, JSONObject json) {
        if (TextUtils.isEmpty(callback) || webView == null) {
            return;
        }
        final String script = "javascript:window." + callback + " && window." + callback + "(" + json + ")";
        ThreadManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(script);
            }
        });
    }
}
