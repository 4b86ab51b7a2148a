package com.braletor.engine_common.SdkImpl;

import android.app.Application;

/**
 * Stand-in for the wrapper of the O7 analytics SDK, which is not rebuilt: it keeps and logs what
 * it is asked and calls no outside SDK. An event whose sender wants an answer gets its error one
 * through the app's event listener.
 */
public class O7SdkImpl extends StandInSdk {

    private static final O7SdkImpl sInstance = new O7SdkImpl();

    public static O7SdkImpl getInstance() {
        return sInstance;
    }

    public void initApplication(Application application, boolean debug, String channel) {
        keep("initApplication " + debug + " " + channel);
    }

    public void addEvent(String eventKey, String eventGroup, String eventId, String labelName, Long labelDuration,
                         Long labelBgProgress, String labelEncAssetKey, Long labelBgBuild, String labelExtraString,
                         boolean needUnityCallback) {
        String call = "addEvent " + eventKey + " " + eventGroup + " " + eventId + " " + labelName + " "
                + labelDuration + " " + labelBgProgress + " " + labelEncAssetKey + " " + labelBgBuild + " "
                + labelExtraString;
        if (needUnityCallback) {
            fail("event", "onO7EventFail", call, "event_key", eventKey, "event_id", eventId);
        } else {
            keep(call);
        }
    }
}
