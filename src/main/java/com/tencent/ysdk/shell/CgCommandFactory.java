/*
 * Maps a login event type to the Command that handles it, passing the token to each type-specific
 * command. An empty type, PLATFORM_REMOTE_EVENT and any unrecognised type fall back to the shared
 * LoginClientCommand instance.
 */
package com.tencent.ysdk.shell;

import android.text.TextUtils;

/**
 * 根据登录消息（token）的 type，创建好 Event
 */
public class CgCommandFactory {

    /**
     * The empty check must come first because a switch on a null String throws
     * NullPointerException. Matching uses equals, so type names are case-sensitive.
     */
    public static Command createCgClientCommand(String eventType, String token) {
        if (TextUtils.isEmpty(eventType)) {
            Logger2.debug("YSDK_CG_LOGIN", "createCGClientCommand empty event");
            return LoginClientCommand.getInstance();
        }

        Logger2.debug("YSDK_CG_LOGIN", "createCGClientCommand event= " + eventType);
        switch (eventType) {
            case "AUTH_LOGIN_CANCEL_FAIL":
                return new AuthLoginCancelFailCommand(token);
            case "CG_INIT_YSDK_EVENT":
                return new CGInitCommand(token);
            case "CG_YSDK_PHONE_OAUTH_LOGIN_EVENT":
                return new CGPhoneOauthLoginCommand(token);
            case "CG_YSDK_FREE_LOGIN_EVENT":
                return new CGFreeLoginCommand(token);
            case "SHOW_CG_DEBUG_VIEW":
                return new UiThreadAction(token);
            case "PLATFORM_REMOTE_EVENT":
            default:
                return LoginClientCommand.getInstance();
        }
    }

}
