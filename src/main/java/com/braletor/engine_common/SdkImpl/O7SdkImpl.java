package com.braletor.engine_common.SdkImpl;

import android.app.Application;

/**
 * Stand-in for the wrapper of the O7 analytics SDK, which is not rebuilt: it keeps and logs what
 * it is asked and calls no outside SDK.
 */
public class O7SdkImpl extends StandInSdk {

    private static final O7SdkImpl sInstance = new O7SdkImpl();

    public static O7SdkImpl getInstance() {
        return sInstance;
    }

    public void initApplication(Application application, boolean debug, String channel) {
        keep("initApplication " + debug + " " + channel);
    }
}
