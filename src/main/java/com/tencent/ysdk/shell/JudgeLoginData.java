package com.tencent.ysdk.shell;

import org.json.JSONObject;

/**
 * The anti-addiction login rules that came with a guest (visitor) login answer, as the server
 * sent them.
 */
public class JudgeLoginData {
    public final JSONObject data;

    public JudgeLoginData(JSONObject data) {
        this.data = data;
    }
}
