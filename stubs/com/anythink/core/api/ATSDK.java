// Stand-in for TopOn's SDK entry (com.anythink.core.api.ATSDK), which no registry serves. Ads are a
// service that isn't rebuilt: init keeps the app id, and the ad stand-ins load only once it is set.
package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

public class ATSDK {

    private static final String TAG = "ATSDK";
    static String appId;

    public static void integrationChecking(Context context) {
        Log.i(TAG, "integrationChecking " + context.getPackageName());
    }

    public static void setNetworkLogDebug(boolean debug) {
        Log.i(TAG, "setNetworkLogDebug " + debug);
    }

    public static void init(Context context, String id, String key) {
        appId = id;
        Log.i(TAG, "init app id " + id);
    }
}
