package com.anythink.core.common.base;

import android.content.Context;

/**
 * Holds the SDK's application context once the app has initialised the SDK.
 */
public class SdkManager {

    private static volatile SdkManager instance;
    private volatile Context context;

    private SdkManager() {
    }

    public static SdkManager getInstance() {
        if (instance == null) {
            synchronized (SdkManager.class) {
                if (instance == null) {
                    instance = new SdkManager();
                }
            }
        }
        return instance;
    }

    public final void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public final Context getContext() {
        return context;
    }
}
