package com.braletor.engine_common.SdkImpl;

import android.app.Application;

/**
 * Stand-in for the wrapper of the iQIYI ad-tracking SDK, which is not rebuilt: it keeps and logs
 * what it is asked and calls no outside SDK.
 */
public class AiqiyiImpl extends StandInSdk {

    private static final AiqiyiImpl sInstance = new AiqiyiImpl();

    public static AiqiyiImpl getInstance() {
        return sInstance;
    }

    public void init(Application application) {
        keep("init");
    }
}
