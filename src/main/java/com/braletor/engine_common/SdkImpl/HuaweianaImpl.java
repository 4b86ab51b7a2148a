package com.braletor.engine_common.SdkImpl;

import android.app.Application;

/**
 * Stand-in for the wrapper of Huawei's analytics and push SDK, which is not rebuilt: it keeps and
 * logs what it is asked and calls no outside SDK.
 */
public class HuaweianaImpl extends StandInSdk {

    private static final HuaweianaImpl sInstance = new HuaweianaImpl();

    public static HuaweianaImpl getInstance() {
        return sInstance;
    }

    public void initPush(Application application) {
        keep("initPush");
    }
}
