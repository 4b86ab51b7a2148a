package com.braletor.engine_common.SdkImpl;

import android.app.Application;

/**
 * Stand-in for the wrapper of UMeng's push SDK, which is not rebuilt: it keeps and logs what it is
 * asked and calls no outside SDK.
 */
public class UMengPushImpl extends StandInSdk {

    private static final UMengPushImpl sInstance = new UMengPushImpl();

    public static UMengPushImpl getInstance() {
        return sInstance;
    }

    public void init(Application application) {
        keep("init");
    }

    public void onCreate() {
        keep("onCreate");
    }
}
