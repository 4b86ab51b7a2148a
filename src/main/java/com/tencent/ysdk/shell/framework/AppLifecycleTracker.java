/*
 * Tracks activity lifecycles to tell when the app is in the foreground, triggers SDK attach from
 * the first created activity, and reports launch, session and first-activation events.
 * registerLifecycle installs one instance per process. onActivityStarted and onActivityStopped
 * keep a count of started activities and call onAppForeground or onAppBackground when the count
 * moves between 0 and 1. Session state lives in static fields that are read through the static
 * getters, and a new session id is made only on a warm return after at least a minute in the
 * background. Foreground and background handling does nothing until YSDKCore reports it is
 * initialized.
 */
package com.tencent.ysdk.shell.framework;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.ysdk.framework.YSDKInitProvider;
import com.tencent.ysdk.module.stat.DelayReport;
import com.tencent.ysdk.shell.AntiAddictFacade;
import com.tencent.ysdk.shell.AppStateEvent;
import com.tencent.ysdk.shell.BackgroundTaskRunner;
import com.tencent.ysdk.shell.DeviceInfo2;
import com.tencent.ysdk.shell.EventCenter;
import com.tencent.ysdk.shell.LaunchStats;
import com.tencent.ysdk.shell.Logger2;
import com.tencent.ysdk.shell.OaidCallback;
import com.tencent.ysdk.shell.ReportAction;
import com.tencent.ysdk.shell.ReportUtil;
import com.tencent.ysdk.shell.SharedPrefs;
import com.tencent.ysdk.shell.ShellDelegate;
import com.tencent.ysdk.shell.framework.floatingwindow.FloatingWindowManager;

import java.util.HashMap;
import java.util.UUID;

public class AppLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * True while at least one activity is started; isForeground returns it.
     */
    private static boolean isRegistered = false;
    /**
     * Incremented on each start and decremented on each stop; reaching 0 marks the move to the
     * background.
     */
    private static int startedActivityCount = 0;
    /**
     * Set only by a background move after init, so it is 0 until then and the first foreground
     * after init always counts as a split.
     */
    private static long lastStopTime = 0L;
    /**
     * Empty until the first warm launch replaces it with a UUID without dashes, 32 hex characters.
     */
    private static String sessionId = "";
    private static String lastSessionId = "";
    private static long sessionStartTime = 0L;
    /**
     * Set either by the delayed cold-launch task or by the first split in onAppForeground; warm
     * launches are reported only once it is true.
     */
    private static boolean coldLaunchReported = false;
    private static boolean lifecycleRegistered = false;
    /**
     * Guards the one-time attach on the first activity created in the process.
     */
    private static boolean firstActivityCreated = false;

    public static void registerLifecycle(Application app) {
        Logger2.debug("YSDK_INIT", "YSDK register");
        // Registration happens at most once per process, even when called again, for example from
        // YSDKCore.attachPlugin.
        if (!lifecycleRegistered) {
            app.registerActivityLifecycleCallbacks(new AppLifecycleTracker());
            lifecycleRegistered = true;
            try {
                Bundle metaData = app.getPackageManager().getApplicationInfo(app.getPackageName(),
                                      PackageManager.GET_META_DATA).metaData;
                // A missing meta-data bundle throws here and is caught below, which skips
                // setApplication, setMainActivity and the first-active request; a missing key only
                // yields null.
                String mainActivity = metaData.getString("MAIN_ACTIVITY");
                YSDKCore.getInstance().setApplication(app);
                YSDKCore.getInstance().setMainActivity(mainActivity);
                requestFirstActiveReport();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static String getLastSessionId() {
        return lastSessionId;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static String getSessionStartTime() {
        return String.valueOf(sessionStartTime);
    }

    private static boolean isFirstActive() {
        Object value = SharedPrefs.getValue("key_ysdk_first_active", "");
        if (value instanceof String) {
            String strValue = (String) value;
            // Counts as already active only when the stored value is exactly "1"; empty or other
            // strings, and non-string values, all mean first active.
            return TextUtils.isEmpty(strValue) ? true : !strValue.equals("1");
        }
        return true;
    }

    public static boolean isForeground() {
        return isRegistered;
    }

    private static void requestFirstActiveReport() {
        // The first-active report waits until the OAID lookup answers, whatever its result, so
        // reportFirstActive runs when an OAID may be available to set the flag.
        DeviceInfo2.addOaidCallback(new OaidCallback() {
            @Override
            public void onResult(boolean isSupported, String oaid, String vaid) {
                AppLifecycleTracker.reportFirstActive();
            }
        });
    }

    public static void reportFirstActive() {
        if (isFirstActive()) {
            // The flag is persisted only when an OAID is known; without one the event is sent
            // again on each call, from the OAID callback, the cold-launch task and the init task.
            if (!TextUtils.isEmpty(DeviceInfo2.getOaid())) {
                SharedPrefs.putValue("key_ysdk_first_active", "1");
            }
            HashMap<String, Object> params = new HashMap<>();
            long timestamp = System.currentTimeMillis();
            ReportUtil.reportEvent("YSDK_APP_FIRST_ACTIVE", 0, "app active", params, timestamp, true, ReportAction.Default, "");
        }
    }

    /**
     * Reached from onActivityStopped when the started count drops to 0; the stored stop time
     * drives session splitting in onAppForeground.
     */
    void onAppBackground() {
        if (YSDKCore.getInstance().isInitialized()) {
            lastStopTime = System.currentTimeMillis();
            AntiAddictFacade.getInstance().onLogout();
            EventCenter.getInstance().cancel("YSDKGameDuration");
            Logger2.info("YSDK_INIT", "应用进入后台");
        }
    }

    void onAppForeground() {
        if (YSDKCore.getInstance().isInitialized()) {
            AntiAddictFacade.getInstance().onGameStop();
            long currentTime = System.currentTimeMillis();
            // A return after at least a minute in the background starts a new session
            boolean shouldSplit = currentTime - lastStopTime >= 60000L;
            // E.g. stopped at 1,000,000 ms and back at 1,050,000 gives 50,000 < 60,000, so the
            // session continues; back at 1,070,000 gives 70,000 and splits.
            if (shouldSplit) {
                ReportAction action = ReportAction.Media;
                HashMap<String, Object> params = new HashMap<>();
                // The first split after process start stands for the cold launch, which the
                // delayed task in onActivityCreated reports, so no warm event is sent.
                if (!coldLaunchReported) {
                    coldLaunchReported = true;
                } else {
                    params.put("launchType", "warm");
                    LaunchStats.onWarmLaunch();
                    ReportUtil.reportEvent("YSDK_System_Launch", 0, "app launch", params, currentTime, true, action, "");
                    // Keeps the outgoing id readable through getLastSessionId before it is
                    // replaced.
                    lastSessionId = sessionId;
                    sessionId = UUID.randomUUID().toString().replace("-", "");
                    sessionStartTime = currentTime;
                }
            }
            EventCenter.getInstance().post(new AppStateEvent());
            Logger2.info("YSDK_INIT", "应用回到前台");
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        // Only the first activity created in the process attaches to YSDKCore; attachActivity
        // needs the Application set earlier by registerLifecycle.
        if (!firstActivityCreated) {
            firstActivityCreated = true;
            YSDKCore.getInstance().attachActivity(activity);
            // handleIntent does nothing until initialize has finished, so the launch intent is
            // handled here only if init already ran.
            YSDKCore.getInstance().handleIntent(activity.getIntent());
            // The cold-launch report, first-active check and stat upload are queued on
            // BackgroundTaskRunner, which initCore starts, instead of running now.
            BackgroundTaskRunner.getInstance().addReport(new DelayReport(new Runnable() {
                @Override
                public void run() {
                    ReportAction action = ReportAction.Media;
                    long timestamp = System.currentTimeMillis();
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("launchType", "cold");
                    coldLaunchReported = true;
                    ReportUtil.reportEvent("YSDK_System_Launch", 0, "app launch", params, timestamp, true, action, "");
                    AppLifecycleTracker.reportFirstActive();
                    YSDKInitProvider.reportStatList();
                }
            }));
        }
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Forwarding is limited to the configured main or icon-game activity, or covers every
        // activity when neither name is configured.
        if (YSDKCore.getInstance().isAllowedActivity(activity)) {
            YSDKCore.getInstance().onActivityDestroy(activity);
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        if (YSDKCore.getInstance().isAllowedActivity(activity)) {
            YSDKCore.getInstance().onActivityPause(activity);
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // Every resumed activity becomes YSDKCore's current activity, but only allowed activities
        // get the floating window, and only after init.
        YSDKCore.getInstance().onActivityResume(activity);
        if (YSDKCore.getInstance().isInitialized() && YSDKCore.getInstance().isAllowedActivity(activity)) {
            Logger2.debug("FloatingWindowManager", "onActivityResumed " + activity.toString());
            FloatingWindowManager.getInstance().attach(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        ++startedActivityCount;
        ShellDelegate.dispatchIntent(activity.getIntent());
        // With balanced starts and stops this holds after each increment; onAppForeground fires
        // only on the change from not-foreground.
        if (startedActivityCount > 0) {
            if (!isRegistered) {
                onAppForeground();
            }
            isRegistered = true;
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        --startedActivityCount;
        // Only the last stop moves the app to the background.
        if (startedActivityCount == 0) {
            isRegistered = false;
            onAppBackground();
        }
    }
}
