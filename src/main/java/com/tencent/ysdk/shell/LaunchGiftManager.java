package com.tencent.ysdk.shell;

import android.content.Intent;

import com.tencent.ysdk.module.launchgift.ILaunchGiftApi;

/**
 * The launch gift API that YSDKApi hands out. Its delegate is the plug-in side that ShellDelegate
 * forwards launch intents and shell events to; it stays null until a plug-in sets it.
 */
public class LaunchGiftManager implements ILaunchGiftApi {
    private static volatile LaunchGiftManager instance;
    public Delegate delegate = null;

    public interface Delegate {
        String getSessionInfo();

        String getToken();

        void handleIntent(Intent intent);

        void handleEvent(ShellEvent event);
    }

    private LaunchGiftManager() {
    }

    public static LaunchGiftManager getInstance() {
        if (instance == null) {
            synchronized (LaunchGiftManager.class) {
                if (instance == null) {
                    instance = new LaunchGiftManager();
                }
            }
        }
        return instance;
    }
}
