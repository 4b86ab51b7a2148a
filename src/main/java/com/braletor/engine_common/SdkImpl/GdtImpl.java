package com.braletor.engine_common.SdkImpl;

import android.app.Activity;
import android.app.Application;

/**
 * Stand-in for the wrapper of Tencent GDT's conversion-tracking SDK, which is not rebuilt: it
 * keeps and logs what it is asked and calls no outside SDK.
 */
public class GdtImpl extends StandInSdk {

    private static final GdtImpl sInstance = new GdtImpl();

    public static GdtImpl getInstance() {
        return sInstance;
    }

    public void init(Application application) {
        keep("init");
    }

    public void startApp(Activity activity) {
        keep("startApp " + activity.getClass().getSimpleName());
    }
}
