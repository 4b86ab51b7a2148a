/*
 * Packages a list of gateway URL entries and a message id into the JSON payload of a remote event
 * with a fixed event type.
 */
package com.tencent.ysdk.shell;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneTokenListEvent extends RemoteEvent {
    private List items;
    private String msgId;

    public PhoneTokenListEvent(@NonNull List items, String msgId) {
        this.items = items;
        this.msgId = msgId;
    }

    @Override
    public String getEventType() {
        return "YSDK_PHONE_OAUTH_LOGIN_GET_TOKEN_LIST_EVENT";
    }

    @Override
    public String getData() {
        JSONObject data = new JSONObject();
        try {
            JSONArray arr = new JSONArray();
            // The list must hold only GwUrlEntry objects, or the cast fails. Null entries and
            // entries with an empty URL are skipped, so two entries where one has an empty URL
            // give a one-element array.
            for (GwUrlEntry gwUrlEntry : (List<GwUrlEntry>) this.items) {
                if (gwUrlEntry != null && !TextUtils.isEmpty(gwUrlEntry.getUrl())) {
                    JSONObject entryJson = new JSONObject();
                    entryJson.put("url", gwUrlEntry.getUrl());
                    entryJson.put("channel", gwUrlEntry.getChannel());
                    arr.put(entryJson);
                }
            }
            data.put("ysdkPhoneGwUrlList", arr);
            data.put("ysdkMsgId", this.msgId);
        } catch (JSONException e) {
            Logger2.debug("YSDK", "getData " + Log.getStackTraceString(e));
        }

        return data.toString();
    }
}
