/*
 * Starts the ad SDK once per process for both the banner and interstitial adapters, using a static
 * flag.
 */
package com.braletor.channel.ad.adapter;

import android.app.Activity;
import android.util.Log;

import com.anythink.core.api.ATSDK;

public class TopOnInit {

    private static String TAG = "LogUtils_"+ TopOnInit.class.getName();

    public static boolean isInited = false;
    public static void init(Activity activity, String appid, String key) {
        if(isInited){
            Log.i(TAG,"TopOn Init start inited TopOn SDK");
        }else {
            // The flag is set before the SDK calls, so every later call only logs.
            isInited = true;
            Log.i(TAG,"TopOn Init");

            ATSDK.integrationChecking(activity.getApplicationContext());
            ATSDK.setNetworkLogDebug(true);
            ATSDK.init(activity, appid, key);
        }
    }


}
