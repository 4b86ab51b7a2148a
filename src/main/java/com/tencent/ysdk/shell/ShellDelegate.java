/*
 * Static entry points that forward session info, tokens, intents and events to the delegate held
 * by LaunchGiftManager. Each call checks the delegate for null first. With no delegate the getters
 * return "" and the dispatch methods do nothing.
 */
package com.tencent.ysdk.shell;

import android.content.Intent;

public class ShellDelegate {

    public static String getCurrentSessionInfo() {
        if(LaunchGiftManager.getInstance().delegate == null){
            return "";
        }
        // Reads the delegate again instead of keeping the checked reference; the value returned is
        // whatever its getSessionInfo gives, including null.
        return LaunchGiftManager.getInstance().delegate.getSessionInfo();
    }

    public static void dispatchIntent(Intent intent) {
        if(LaunchGiftManager.getInstance().delegate != null) {
            LaunchGiftManager.getInstance().delegate.handleIntent(intent);
        }
    }

    public static void dispatchEvent(ShellEvent event) {
        if(LaunchGiftManager.getInstance().delegate != null) {
            LaunchGiftManager.getInstance().delegate.handleEvent(event);
        }
    }

    public static String getCurrentToken() {
        if(LaunchGiftManager.getInstance().delegate == null){
            return "";
        }
        return LaunchGiftManager.getInstance().delegate.getToken();
    }
}
