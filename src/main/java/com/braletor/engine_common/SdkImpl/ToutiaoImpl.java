package com.braletor.engine_common.SdkImpl;

import android.app.Activity;
import android.app.Application;

/**
 * Stand-in for the wrapper of Toutiao's (Ocean Engine) conversion-tracking SDK, which is not
 * rebuilt: it keeps and logs what it is asked and calls no outside SDK.
 */
public class ToutiaoImpl extends StandInSdk {

    private static final ToutiaoImpl sInstance = new ToutiaoImpl();

    public static ToutiaoImpl getInstance() {
        return sInstance;
    }

    public void init(Application application) {
        keep("init");
    }

    public void onResume(Activity activity) {
        keep("onResume " + activity.getClass().getSimpleName());
    }

    public void onPause(Activity activity) {
        keep("onPause " + activity.getClass().getSimpleName());
    }
}
