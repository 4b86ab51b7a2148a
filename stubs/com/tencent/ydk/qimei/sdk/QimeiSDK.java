// Stand-in for the Qimei device-id SDK (not served by any registry): init gives the app a random
// id, kept in its preferences per app key, as qimei36 (a UUID) and qimei16 (its first 16 hex
// digits). The collection switches are accepted and collect nothing.
package com.tencent.ydk.qimei.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class QimeiSDK {
    private static final Map<String, QimeiSDK> instances = new HashMap<String, QimeiSDK>();
    private final String appKey;
    private final Strategy strategy = new Strategy();
    private String appVersion = "";
    private volatile Qimei qimei;

    private QimeiSDK(String appKey) {
        this.appKey = appKey;
    }

    public static synchronized QimeiSDK getInstance(String appKey) {
        QimeiSDK sdk = instances.get(appKey);
        if (sdk == null) {
            sdk = new QimeiSDK(appKey);
            instances.put(appKey, sdk);
        }
        return sdk;
    }

    public Strategy getStrategy() {
        return strategy;
    }

    public QimeiSDK setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public synchronized void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("qimei_standin", Context.MODE_PRIVATE);
        String id = prefs.getString(appKey, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(appKey, id).apply();
        }
        qimei = new Qimei(id.replace("-", "").substring(0, 16), id);
    }

    /**
     * null until init has run.
     */
    public Qimei getQimei() {
        return qimei;
    }

    public static class Strategy {
        public Strategy enableOAID(boolean enable) {
            return this;
        }

        public Strategy enableIMEI(boolean enable) {
            return this;
        }

        public Strategy enableIMSI(boolean enable) {
            return this;
        }

        public Strategy enableAndroidId(boolean enable) {
            return this;
        }

        public Strategy enableMAC(boolean enable) {
            return this;
        }

        public Strategy enableCid(boolean enable) {
            return this;
        }

        public Strategy enableProcessInfo(boolean enable) {
            return this;
        }

        public Strategy enableBuildModel(boolean enable) {
            return this;
        }

        public Strategy setAndroidId(String androidId) {
            return this;
        }

        public Strategy setBuildModel(String model) {
            return this;
        }
    }
}
