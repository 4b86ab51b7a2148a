/*
 * Builds a remote event payload by putting the subclass's event type and data into a JSON object
 * and hex-encoding its text with HexUtils2.
 */
package com.tencent.ysdk.shell;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RemoteEvent implements RemoteEventSource {

    private String buildPayload() throws JSONException {
        String eventType = getEventType();
        String data = getData();

        JSONObject object = new JSONObject();
        object.put("eventType", eventType);
        object.put("data", data);

        String plainText = object.toString();
        if (TextUtils.isEmpty(plainText)) {
            return "";
        }

        return HexUtils2.stringToHex(plainText);
    }

    /**
     * Any exception while building, including one from getEventType or getData, is logged, and the
     * literal "none" is returned instead of throwing.
     */
    public final String getPayload() {
        try {
            return buildPayload();
        } catch (Exception e) {
            Logger2.error("YSDK.AbstractRemoteEvent", e.getMessage());
        }
        return "none";
    }
}
