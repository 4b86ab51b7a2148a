// Stand-in for the Beacon analytics SDK (not served by any registry): once started it takes the
// app's events, logs each one under the tag "Beacon" and keeps the latest in memory; it uploads
// nothing. It also hands out the Qimei ids of the Qimei stand-in.
package com.tencent.ydkbeacon.event.open;

import android.content.Context;
import android.util.Log;

import com.tencent.ydk.qimei.sdk.Qimei;
import com.tencent.ydk.qimei.sdk.QimeiSDK;

import java.util.ArrayList;
import java.util.List;

public class BeaconReport {
    private static final BeaconReport instance = new BeaconReport();
    private static final int KEPT = 200;
    private final List<String> events = new ArrayList<String>();
    private String appKey;
    private String appVersion = "";
    private String channelId = "";
    private String userId = "";

    public static BeaconReport getInstance() {
        return instance;
    }

    public synchronized void start(Context context, String appKey, BeaconConfig config) {
        this.appKey = appKey;
        Log.i("Beacon", "started for " + appKey + " version " + appVersion + " channel " + channelId);
    }

    public synchronized EventResult report(BeaconEvent event) {
        if (appKey == null) {
            return new EventResult(false, "beacon not started");
        }
        if (event.code == null || event.code.length() == 0) {
            return new EventResult(false, "event without code");
        }
        String line = (event.appKey == null ? appKey : event.appKey) + " " + event.code + " user=" + userId
                + " " + event.params;
        events.add(line);
        if (events.size() > KEPT) {
            events.remove(0);
        }
        Log.i("Beacon", "event " + line);
        return new EventResult(true, event.code);
    }

    public Qimei getQimei(String appKey) {
        return QimeiSDK.getInstance(appKey).getQimei();
    }

    public synchronized void setUserId(String userId) {
        this.userId = userId == null ? "" : userId;
    }

    public void setCollectProcessInfo(boolean collect) {
    }

    public void setAndroidID(String androidId) {
    }

    public void setModel(String model) {
    }

    public void setLogAble(boolean logAble) {
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setChannelID(String channelId) {
        this.channelId = channelId;
    }
}
