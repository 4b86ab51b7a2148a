package com.tencent.ysdk.shell;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The carrier gateway URLs for a one-tap phone sign-in: {"ret": 0, "data": {"urls": [{"url": "...",
 * "channel": 1}, ...], "gwUrl": "..."}}; gwUrl names this request (the id its token answer carries).
 */
public class GwUrlResponse extends BaseResponse {
    private final List<GwUrlEntry> urls = new ArrayList<GwUrlEntry>();
    private String gwUrl = "";

    @Override
    public void onResponse(SafeJsonObject response) {
        parseBase(response);
        JSONObject data = response.optJSONObject("data");
        if (ret != 0 || data == null) {
            return;
        }
        JSONArray list = data.optJSONArray("urls");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject entry = list.optJSONObject(i);
            if (entry != null) {
                urls.add(new GwUrlEntry(entry.optString("url"), entry.optInt("channel")));
            }
        }
        gwUrl = data.optString("gwUrl", "");
    }

    public List<GwUrlEntry> getUrls() {
        return urls;
    }

    public List<GwUrlEntry> getUrlList() {
        return urls;
    }

    public String getGwUrl() {
        return gwUrl;
    }

    @Override
    public String toString() {
        return super.toString() + ", urls=" + urls + ", gwUrl=" + gwUrl;
    }
}
