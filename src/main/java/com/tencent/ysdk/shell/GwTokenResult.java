package com.tencent.ysdk.shell;

import android.content.Intent;

/**
 * The gateway tokens that the cloud-game client fetched for a one-tap phone sign-in, as
 * CGPhoneOauthLoginCommand broadcasts them: whether it worked, the token list, and the id of the
 * request they answer.
 */
public class GwTokenResult {
    private boolean success;
    private String gwToken = "";
    private String requestId = "";

    public static GwTokenResult fromIntent(Intent intent) {
        GwTokenResult result = new GwTokenResult();
        if (intent != null) {
            result.success = intent.getBooleanExtra("supportPhoneOauthLogin", false);
            String tokenList = intent.getStringExtra("tokenList");
            result.gwToken = tokenList == null ? "" : tokenList;
            String msgId = intent.getStringExtra("msgId");
            result.requestId = msgId == null ? "" : msgId;
        }
        return result;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getGwToken() {
        return gwToken;
    }

    public String getRequestId() {
        return requestId;
    }

    @Override
    public String toString() {
        return "GwTokenResult{success=" + success + ", gwToken='" + gwToken + "', requestId='" + requestId + "'}";
    }
}
