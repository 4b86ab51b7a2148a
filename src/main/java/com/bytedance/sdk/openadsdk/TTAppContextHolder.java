package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Holds the application context that the ad SDK hands to its plugin.
 */
public final class TTAppContextHolder {

    private static volatile Context context;

    private TTAppContextHolder() {
    }

    public static void setContext(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
