package com.braletor.engine_common.SdkImpl;

import android.app.Application;

/**
 * Stand-in for the wrapper of the Hio analytics SDK, which is not rebuilt: it keeps and logs what
 * it is asked and calls no outside SDK.
 */
public class HioImpl extends StandInSdk {

    private static final HioImpl sInstance = new HioImpl();

    public static HioImpl getInstance() {
        return sInstance;
    }

    public void init(Application application) {
        keep("init");
    }
}
