package com.braletor.engine_common.SdkImpl;

import android.content.Context;

/**
 * Stand-in for the wrapper of the maker's location SDK, whose location service is not rebuilt: it
 * keeps and logs what it is asked, and a location request answers on its error path through the
 * app's location listener.
 */
public class MapImpl extends StandInSdk {

    private static final MapImpl sInstance = new MapImpl();

    public static MapImpl getInstance() {
        return sInstance;
    }

    public void initMap(Context context) {
        keep("initMap");
    }

    public void startLocation(int locationMode, boolean gpsFirst, int httpTimeOut, int interval,
                              boolean needAddress, boolean onceLocation, boolean onceLocationLatest,
                              int locationProtocol, boolean sensorEnable, boolean wifiScan,
                              boolean locationCacheEnable, int geoLanguage) {
        fail("location", "onLocationFail", "startLocation mode " + locationMode + " gpsFirst " + gpsFirst
                + " timeout " + httpTimeOut + " interval " + interval + " address " + needAddress + " once "
                + onceLocation + " language " + geoLanguage);
    }

    public void stopLocation() {
        keep("stopLocation");
    }
}
