/*
 * Parses a server response into two strings, the raw SDK configuration and the raw dex
 * description. When the dex description carries non-empty main, md5 and url values, it passes them
 * to HadesReporter.getInstance. Parsing only goes ahead when the base result code is zero. Any
 * other code, a missing data object or a thrown exception is only logged.
 */
package com.tencent.ysdk.shell;

import android.text.TextUtils;

public class AntiAddictionInfo extends BaseResponse {
    public String dexInfo = "";
    public String sdkConf = "";

    @Override
    public void onResponse(SafeJsonObject safeJsonObject) {
        super.parseBase(safeJsonObject);
        if (ret == 0) {
            parseResponse(safeJsonObject);
        } else {
            Logger2.warn("AntiAddiction", safeJsonObject.toString());
        }
    }

    /**
     * Each path through the data branch returns early, so the warning at the end is logged only
     * when the response has no data object.
     */
    private void parseResponse(SafeJsonObject safeJsonObject) {
        try {
            safeJsonObject.getString("time");
            if (safeJsonObject.has("data")) {
                SafeJsonObject safeJsonObject2 = new SafeJsonObject(safeJsonObject.getJSONObject("data"));
                this.sdkConf = safeJsonObject2.optString("sdk_conf", "");
                HadesReporter.initHadesLib();
                if (safeJsonObject2.has("dex_info")) {
                    String strOptString2 = safeJsonObject2.optString("dex_info", "");
                    this.dexInfo = strOptString2;
                    SafeJsonObject safeJsonObject3 = new SafeJsonObject(strOptString2);
                    String strOptString3 = safeJsonObject3.optString("main", "");
                    String strOptString4 = safeJsonObject3.optString("md5", "");
                    String strOptString5 = safeJsonObject3.optString("url", "");
                    // All three values must be non-empty. If any is missing, dexInfo is still kept
                    // but nothing is passed on.
                    if (!TextUtils.isEmpty(strOptString3) && !TextUtils.isEmpty(strOptString4) && !TextUtils.isEmpty(strOptString5)) {
                        HadesReporter.getInstance(strOptString5, strOptString4, strOptString3);
                        return;
                    }
                    return;
                }
                return;
            }
            Logger2.warn("AntiAddiction", safeJsonObject.toString());
        } catch (Exception e) {
            Logger2.error("AntiAddiction", "error=" + e.getMessage());
        }
    }
}
