package com.braletor.engine_common.SdkImpl;

import android.app.Application;

/**
 * Stand-in for the wrapper of Baidu's analytics SDK, which is not rebuilt: it keeps and logs what
 * it is asked and calls no outside SDK.
 */
public class BaiduImpl extends StandInSdk {

    private static final BaiduImpl sInstance = new BaiduImpl();

    public static BaiduImpl getInstance() {
        return sInstance;
    }

    public void init(Application application) {
        keep("init");
    }
}
