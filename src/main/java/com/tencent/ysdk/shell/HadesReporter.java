/*
 * Keeps a single reporter built from a url, file name and key. Separately, it loads a native
 * library once and installs a listener so that reports raised through it are forwarded as events
 * via HadesLoader.sendEvent. getInstance and initHadesLib do not depend on each other, and each is
 * guarded so that repeated calls do nothing new.
 */
package com.tencent.ysdk.shell;

import android.widget.Toast;

import com.tencent.ysdk.hadeslib.HadesListener;
import com.tencent.ysdk.hadeslib.HadesManager;
import com.tencent.ysdk.shell.framework.YSDKCore;

import java.util.HashMap;
import java.util.Map;

public final class HadesReporter {

    private static HadesReporter instance;
    private static boolean hadesInitialized;

    private HadesReporter(final String url, final String fileName, final String key) {
        new HadesLoader(url, fileName, key);
    }

    /**
     * Synchronized lazy creation; later calls return the first instance and ignore their
     * arguments.
     */
    public synchronized static final HadesReporter getInstance(final String url,
                                                               final String fileName, final String key) {
        if (instance == null) {
            instance = new HadesReporter(url, fileName, key);
        }
        return instance;
    }

    public static final void initHadesLib() {
        if (!hadesInitialized) {
            // The flag is set before loading, so a failed load is not retried on later calls.
            hadesInitialized = true;
            try {
                YSDKCore.getInstance().loadNativeLibrary("hadeslib");
                HadesManager.getInstance().setHadesListener(
                        new HadesListener() {
                            @Override
                            public void doReport(String retDetail, String fullUrl) {
                                reportHadesEvent(retDetail, fullUrl);
                            }
                        }
                );
            } catch (Throwable e) {
                // Throwable is caught so that a missing library or linkage error does not
                // propagate. The toast appears only in the test environment and is run on the main
                // thread.
                e.printStackTrace();
                Logger2.error("YSDK_DOCTOR", "so文件加载异常，缺少libhadeslib.so文件");
                ThreadManager.getInstance().runOnMainThread(new Runnable() {
                    public void run() {
                        if (YSDKCore.getInstance().isTestEnvironment()) {
                            Toast.makeText(YSDKCore.getInstance().getAppContext(), "so加载异常，缺少libhadeslib.so文件", Toast.LENGTH_LONG).show();
                        }
                    }
                });

            }
        }
    }

    /**
     * The detail string goes both into the map under "retDetail" and as a separate argument, next
     * to the full url.
     */
    public static void reportHadesEvent(String domainType, final String fullUrl) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("fullurl", fullUrl);
        map.put("retDetail", domainType);
        HadesLoader.sendEvent("event_PayReport_unsafe", 0, domainType, map);
    }
}
