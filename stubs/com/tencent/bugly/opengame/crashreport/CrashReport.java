// Stand-in for Bugly's crash reporting (not served by any registry): initCrashReport installs a
// handler for uncaught exceptions that asks the CrashHandleCallback for its extra data, writes the
// crash with that data to files/bugly/crash_<time>.txt, and hands the exception on to the handler
// that was there before. Nothing is uploaded.
package com.tencent.bugly.opengame.crashreport;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.util.Map;

public class CrashReport {
    private static volatile String userId = "";
    private static volatile String deviceModel = "";
    private static volatile boolean installed;

    public static void setDeviceModel(Context context, String model) {
        deviceModel = model;
    }

    public static void setUserId(String id) {
        userId = id == null ? "" : id;
    }

    public static synchronized void initCrashReport(Context context, String appId, boolean debug,
            final UserStrategy strategy) {
        if (installed) {
            return;
        }
        installed = true;
        final File dir = new File(context.getFilesDir(), "bugly");
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                try {
                    write(dir, appId, strategy, e);
                } catch (Throwable ignored) {
                    // the crash must still reach the previous handler
                }
                if (previous != null) {
                    previous.uncaughtException(thread, e);
                }
            }
        });
    }

    private static void write(File dir, String appId, UserStrategy strategy, Throwable e) throws Exception {
        String stack = Log.getStackTraceString(e);
        Map extra = null;
        byte[] extraData = null;
        CrashHandleCallback callback = strategy == null ? null : strategy.callback;
        if (callback != null) {
            extra = callback.onCrashHandleStart(0, e.getClass().getName(), String.valueOf(e.getMessage()), stack);
            extraData = callback.onCrashHandleStart2GetExtraDatas(0, e.getClass().getName(),
                    String.valueOf(e.getMessage()), stack);
        }
        dir.mkdirs();
        FileWriter out = new FileWriter(new File(dir, "crash_" + System.currentTimeMillis() + ".txt"));
        try {
            out.write("app=" + appId + "\nuser=" + userId + "\nmodel=" + deviceModel);
            if (strategy != null) {
                out.write("\npackage=" + strategy.packageName + "\nversion=" + strategy.version
                        + "\nchannel=" + strategy.channel);
            }
            out.write("\nextra=" + extra + "\nextraData=" + (extraData == null ? 0 : extraData.length)
                    + " bytes\n" + stack);
        } finally {
            out.close();
        }
    }

    public static class UserStrategy {
        String packageName = "";
        String version = "";
        String channel = "";
        long reportDelay;
        CrashHandleCallback callback;

        public UserStrategy(Context context) {
        }

        public void setAppPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setAppVersion(String version) {
            this.version = version;
        }

        public void setAppChannel(String channel) {
            this.channel = channel;
        }

        public void setAppReportDelay(long delay) {
            this.reportDelay = delay;
        }

        public void setCrashHandleCallback(CrashHandleCallback callback) {
            this.callback = callback;
        }
    }

    /**
     * Asked, when a crash happens, for the data to keep with it.
     */
    public static class CrashHandleCallback {
        public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType,
                String errorMessage, String errorStack) {
            return null;
        }

        public synchronized byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType,
                String errorMessage, String errorStack) {
            return null;
        }
    }
}
