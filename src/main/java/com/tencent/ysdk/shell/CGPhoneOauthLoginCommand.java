/*
 * Decodes a hex-encoded JSON payload into a phone one-click login result and broadcasts it within
 * the plugin context through LocalBroadcastManager. The constructor decodes the text once. execute
 * then parses it and sets supportPhoneOauthLogin to true only when the flag equals 1 and both
 * tokenList and msgId are non-empty, adding those two values only in that case. Every path,
 * including a parse failure, ends by broadcasting the same action.
 */
package com.tencent.ysdk.shell;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.json.JSONObject;

import com.tencent.ysdk.shell.framework.YSDKCore;

/**
 * CG 手机号一键登录结果回调。
 */
public class CGPhoneOauthLoginCommand extends BaseAction {

    private String json;

    public CGPhoneOauthLoginCommand(String jsonString) {
        super(jsonString);
        // The raw hex string is handed to BaseAction, while the decoded text is kept for execute
        // to parse.
        json = HexUtils2.hexToString(jsonString);
    }

    private void sendResult(@NonNull Intent intent) {
        LocalBroadcastManager.getInstance(YSDKCore.getInstance().getPluginContext()).sendBroadcast(intent);
    }

    @Override
    public void execute() {
        Intent intent = new Intent("com.tencent.ysdk.YSDK_CG_PHONE_OAUTH_GET_GW_TOKEN_LIST_RESULT");
        // This default extra means a broadcast sent from the catch block still carries the support
        // key.
        intent.putExtra("supportPhoneOauthLogin", 0);

        try {
            JSONObject jsonObj = new JSONObject(json);
            String tokenList = jsonObj.optString("tokenList");
            String msgId = jsonObj.optString("msgId");
            int supportPhoneOauthLogin = jsonObj.optInt("supportPhoneOauthLogin");
            boolean isSupport = supportPhoneOauthLogin == 1;
            // Example: a flag of 1 with an empty msgId still yields false, so a partial result is
            // reported as unsupported. optString gives an empty string for a missing key, which
            // counts as empty here.
            if (!isSupport || TextUtils.isEmpty(tokenList) || TextUtils.isEmpty(msgId)) {
                isSupport = false;
            }
            intent.putExtra("supportPhoneOauthLogin", isSupport);
            if (!isSupport) {
                sendResult(intent);
            } else {
                intent.putExtra("tokenList", tokenList);
                intent.putExtra("msgId", msgId);
                sendResult(intent);
            }
        } catch (Exception e) {
            // When the text is not valid JSON, the listener still receives the broadcast, carrying
            // only the default extra.
            Logger2.debug("YSDK.CGPhoneOauthLoginCommand", "execute fail " + e.getMessage());
            sendResult(intent);
        }
    }
}
