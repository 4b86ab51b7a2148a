package com.braletor.engine_common.SdkImpl;

import android.app.Application;

/**
 * Stand-in for the wrapper of the TrackingIO (Reyun) analytics SDK, which is not rebuilt: it keeps
 * and logs what it is asked and calls no outside SDK.
 */
public class TrackingIoImpl extends StandInSdk {

    private static final TrackingIoImpl sInstance = new TrackingIoImpl();

    public static TrackingIoImpl getInstance() {
        return sInstance;
    }

    public void init(Application application) {
        keep("init");
    }
}
