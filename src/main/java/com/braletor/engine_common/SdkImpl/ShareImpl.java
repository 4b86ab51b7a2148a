package com.braletor.engine_common.SdkImpl;

import android.app.Application;

/**
 * Stand-in for the wrapper of the share SDK, which is not rebuilt: it keeps and logs what it is
 * asked and calls no outside SDK.
 */
public class ShareImpl extends StandInSdk {

    private static final ShareImpl sInstance = new ShareImpl();

    public static ShareImpl getInstance() {
        return sInstance;
    }

    public void init(Application application) {
        keep("init");
    }
}
