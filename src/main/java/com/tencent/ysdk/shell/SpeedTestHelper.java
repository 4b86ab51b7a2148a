/*
 * Measures network quality in two ways: listenSignalStrength reports the connection type and one
 * signal level, and startSpeedTest pings a list of hosts. For the pings, a PingTaskGroup runs one
 * PingTask per host on a shared two-thread scheduled executor. Each PingTask reschedules single
 * pings until it reaches its count, sending per-ping progress and a final average to the group.
 * The group folds these into running means and reports averages once every task has finished. The
 * static currentTask allows one test at a time and is read by isRunning and stopSpeedTest, while
 * two further helpers query a content provider about speed acceleration.
 */
package com.tencent.ysdk.shell;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class SpeedTestHelper {

    /**
     * Both thresholds are in milliseconds and are compared with each ping time in onPingResult:
     * above 150 counts as high delay and above 1000 counts as loss. A lost ping recorded as 2000
     * therefore counts as both.
     */
    private static float highDelayThreshold = 150;
    private static float lossThreshold = 1000;

    private static String[] PING_HOSTS = new String[]{
            "www.baidu.com",
            "www.qq.com"
    };

    /**
     * Holds the last started group so isRunning can refuse a second test. stopSpeedTest clears it,
     * while a group that finishes on its own stays here and simply reports not running.
     */
    private static SpeedTestTask currentTask;

    /**
     * 监听当前联网类型(wifi/4g/3g/2g/0)和信号强度
     *
     * @param context  context
     * @param callback interface that callback result
     */
    public static void listenSignalStrength(Context context, final NetInfoCallback netInfoCallback) {
        // Type 0 (no usable network) is reported at once with level 0, and wifi (type 1) is
        // reported at once with getWifiSignalLevel's value. Every mobile type waits for a
        // signal-strength event instead.
        final int networkType = getNetworkType(context);
        if (networkType == 0) {
            if (netInfoCallback != null) {
                netInfoCallback.onNetInfo(networkType, 0);
            }
            return;
        }
        if (networkType == 1) {
            if (netInfoCallback != null) {
                netInfoCallback.onNetInfo(networkType, getWifiSignalLevel(context));
            }
        } else {
            // The listener answers one signal-strength callback and then unregisters itself, so
            // each call yields at most one mobile reading.
            TelephonyManager telephonyManager = (TelephonyManager)
                    context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(new PhoneStateListener() {
                @Override
                public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                    super.onSignalStrengthsChanged(signalStrength);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (netInfoCallback != null) {
                            Logger2.debug("onSignalStrengthsChanged");
                            netInfoCallback.onNetInfo(networkType, signalStrength.getLevel());
                        }
                    } else {
                        if (netInfoCallback != null) {
                            // less than 6.0, there is no get signal strength API
                            netInfoCallback.onNetInfo(networkType, 4);
                        }
                    }
                    telephonyManager.listen(this, PhoneStateListener.LISTEN_NONE); //  cancel listening

                }
            }, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        }
    }

    /**
     * send ping packets to every host in PING_HOSTS, pingCount times per host, to test the delay
     *
     * @param context    context
     * @param pingCount  ping times per host
     * @param pingTimout interval between two pings of one host, in milliseconds
     * @param listener   interface that callback result
     */
    public static boolean startSpeedTest(Context context, int pingCount, int pingTimout,
                                         SpeedTestListener listener) {
        // Returns false without starting anything while a task of the previous group is still
        // running.
        if (isRunning()) {
            Logger2.debug("Speed Test is Running, Return");
            return false;
        }
        PingTaskGroup group = new PingTaskGroup();
        // Two threads serve all hosts. Each PingTask keeps one run queued at a time and schedules
        // the next only when a run ends, so pings to different hosts can overlap but pings to one
        // host run one after another.
        group.setExecutor(Executors.newScheduledThreadPool(2));
        // YSDK_PING_HOSTS (comma-separated) replaces the default hosts.
        for (String host : ConfigReader.getString("YSDK_PING_HOSTS", TextUtils.join(",", PING_HOSTS)).split(",")) {
            group.addTask(new PingTask(host, pingCount, pingTimout));
        }
        currentTask = group;
        group.start(context, listener);
        return true;
    }

    public static boolean startSpeedTest(Context context, SpeedTestListener listener) {
        // Defaults to 20 pings per host with 200 ms between one run's end and the next.
        return startSpeedTest(context, 20, 200, listener);
    }

    /**
     * Returns 0 for no network, 1 for wifi that is connected or connecting (checked first), and 2
     * to 5 for the listed 2G to 5G mobile subtypes. Unlisted subtypes give 3 when the subtype name
     * is one of the three named 3G standards and 6 otherwise. A mobile network that is neither
     * connected nor connecting gives 0. Any exception is printed and yields 0, because netType is
     * only assigned right before a break or return.
     */
    private static int getNetworkType(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        int netType = 0;
        if (connMgr == null) {
            return netType;
        }
        try {
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            if (networkInfo == null || !networkInfo.isAvailable()) {
                return netType;
            }

            NetworkInfo wifiNetInfo = connMgr
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            if (wifiNetInfo != null) {
                NetworkInfo.State wifi = wifiNetInfo.getState();
                if (wifi != null) {
                    // 判断是否连接wifi
                    if (wifi == NetworkInfo.State.CONNECTED ||
                            wifi == NetworkInfo.State.CONNECTING) {
                        netType = 1;
                        return netType;
                    }
                }
            }

            NetworkInfo mobileNetInfo = connMgr
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            if (mobileNetInfo == null) {
                return netType;
            }
            NetworkInfo.State mobile = mobileNetInfo.getState();
            String networkType = mobileNetInfo.getSubtypeName();
            if (mobile != null) {

                if (mobile == NetworkInfo.State.CONNECTED
                        || mobile == NetworkInfo.State.CONNECTING) {
                    int nSubType = networkInfo.getSubtype();
                    switch (nSubType) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            // 2G
                            netType = 2;
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            // 3G
                            netType = 3;
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            // 4G
                            netType = 4;
                            break;
                        case TelephonyManager.NETWORK_TYPE_NR:
                            // 5G
                            netType = 5;
                            break;
                        default:
                            // 中国移动 联通 电信 三种3G制式
                            if (networkType.equalsIgnoreCase("TD-SCDMA")
                                    || networkType.equalsIgnoreCase("WCDMA")
                                    || networkType.equalsIgnoreCase("CDMA2000")) {
                                netType = 3;
                            } else {
                                netType = 6;
                            }
                            break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return netType;
    }

    /**
     * calculateSignalLevel with 5 levels returns 0 to 4, and adding 1 makes the result 1 to 5, so
     * 0 stays reserved for missing connection info; for example, level 3 is reported as 4.
     */
    private static int getWifiSignalLevel(Context context) {
        Context appContext = context.getApplicationContext();
        WifiManager wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int level = 0;
        if (wifiInfo != null) {
            level = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5) + 1;
        }
        return level;
    }


    /**
     * Reads the static field once into a local, so a concurrent stopSpeedTest that nulls it cannot
     * cause a dereference of null between the check and the call.
     */
    public static boolean isRunning() {
        SpeedTestTask task = currentTask;
        return task != null && task.isRunning();
    }


    /**
     * PingTaskGroup.stop stops the running tasks and shuts down the executor; clearing the field
     * then lets a new test start.
     */
    public static void stopSpeedTest() {
        SpeedTestTask task = currentTask;
        if (task != null) {
            task.stop();
            currentTask = null;
        }
    }

    /**
     * Calls the provider through ContentResolver.call. A missing provider, a null bundle or any
     * other exception is printed and reported as false.
     */
    public static boolean isSpeedAccRunning(Context context) {
        boolean isRunning = false;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            Uri uri = Uri.parse("content://com.tencent.assistant.sdk.SDKSupportProvider");
            Bundle bundle = contentResolver.call(uri, "isSpeedAccRunning", null, null);
            isRunning = bundle.getBoolean("result");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isRunning;
    }

    /**
     * Only when the provider call throws does it fall back to the installed versionCode of the
     * named package. A versionCode of at least 8381130 counts as supported, and a missing package
     * stays false.
     */
    public static boolean isSpeedAccSupported(Context context) {
        boolean supported = false;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            Uri uri = Uri.parse("content://com.tencent.assistant.sdk.SDKSupportProvider");
            Bundle bundle = contentResolver.call(uri, "isSpeedAccSupport", null, null);
            supported = bundle.getBoolean("result");
        } catch (Exception e) {
            e.printStackTrace();
            try {
                PackageInfo pinfo = context.getPackageManager().getPackageInfo(
                        "com.tencent.android.qqdownloader", 0);
                int versionCode = pinfo.versionCode;
                if (versionCode >= 8381130) {
                    supported = true;
                }
            } catch (PackageManager.NameNotFoundException e2) {
                e2.printStackTrace();
            }
        }
        return supported;
    }


    /**
     * Shared by the group and by single ping tasks. setExecutor has to come before start, since
     * both implementations return from start without running anything when no executor is set.
     */
    public interface SpeedTestTask {
        void start(Context context, SpeedTestListener listener);

        void setExecutor(ScheduledExecutorService executor);

        boolean isRunning();

        void stop();
    }

    public static class PingTaskGroup implements SpeedTestTask {

        /**
         * All tasks have to be added before start, because the finished-task count is compared
         * with this list's size.
         */
        private final List<SpeedTestTask> tasks = new ArrayList<>();
        private ScheduledExecutorService executor;
        private long startTime;
        private SpeedTestListener listener;
        /**
         * Running means over the finished tasks, changed only inside synchronized handlers.
         */
        private float avgDelay, avgHighDelayRate, avgLossRate;
        private float avgSignalStrength;
        private int maxSignalLevel;
        /**
         * Numbers of task averages and of single-ping updates folded in so far; each weights the
         * old mean when the next value arrives.
         */
        private final AtomicInteger finishedCount = new AtomicInteger();
        private final AtomicInteger signalCount = new AtomicInteger();

        private synchronized void onAveragesUpdated(float avgTimes, float lossRate, float highDelayRate) {
            // Incremental mean, new = (old × n + x) / (n + 1). With two tasks reporting 40 and
            // then 60 ms, avgDelay becomes 40 and then (40 × 1 + 60) / 2 = 50.
            avgDelay = (avgDelay * finishedCount.get() + avgTimes) / (finishedCount.get() + 1);
            avgLossRate = (avgLossRate * finishedCount.get() + lossRate) / (finishedCount.get() + 1);
            avgHighDelayRate = (avgHighDelayRate * finishedCount.get() + highDelayRate)
                    / (finishedCount.get() + 1);
            finishedCount.addAndGet(1);
            // The listener hears the group averages when the last task reports, not after each
            // task.
            if (finishedCount.get() >= tasks.size()) {
                if (listener != null) {
                    listener.onAveragesUpdated(avgDelay, avgLossRate, avgHighDelayRate);
                }
                Logger2.info("cost " + (System.currentTimeMillis() - startTime) + "ms");
            }
            // Once no task is running, the shared executor is shut down. A later startSpeedTest
            // builds its own executor, so this one is never reused.
            if (!isRunning()) {
                executor.shutdown();
            }
        }

        /**
         * 汇总各域名的单次ping结果，进度提升时上报
         *
         * @param strength 单次ping耗时
         * @param level    当前进度
         */
        private synchronized void onSignalUpdated(float strength, int level) {
            // Averages every single ping time from all hosts, but reports only when a progress
            // value exceeds the highest seen so far in the group. With two hosts at 20 pings each,
            // only the first host to reach each 5 percent step triggers a report.
            avgSignalStrength = (avgSignalStrength * signalCount.get() + strength)
                    / (signalCount.get() + 1);
            signalCount.addAndGet(1);
            if (maxSignalLevel < level) {
                maxSignalLevel = level;
                if (listener != null) {
                    listener.onSignalUpdated(avgSignalStrength, level);
                }
            }
        }

        /**
         * Every task error is forwarded. The executor is shut down only when no task is still
         * running, so an error in one host's task leaves the others pinging.
         */
        private synchronized void onError(Exception error) {
            if (listener != null) {
                listener.onError(error);
            }
            if (!isRunning()) {
                executor.shutdown();
            }
        }

        @Override
        public void start(Context context, SpeedTestListener listener) {
            if (executor == null) {
                if (listener != null) {
                    listener.onError(new IllegalAccessException("no executor"));
                }
                return;
            }
            this.listener = listener;
            this.startTime = System.currentTimeMillis();

            for (SpeedTestTask task : tasks) {
                task.setExecutor(executor);
                // Each task gets an adapter listener that routes its events into the group's
                // synchronized handlers, so results arriving from both executor threads are
                // processed one at a time.
                task.start(context, new SpeedTestListener() {
                    @Override
                    public void onAveragesUpdated(float avgTimes, float lossRate, float highDelayRate) {
                        PingTaskGroup.this.onAveragesUpdated(avgTimes, lossRate, highDelayRate);
                    }

                    @Override
                    public void onSignalUpdated(float averageLevel, int level) {
                        PingTaskGroup.this.onSignalUpdated(averageLevel, level);
                    }

                    @Override
                    public void onError(Exception error) {
                        PingTaskGroup.this.onError(error);
                    }
                });
            }
        }


        public void addTask(SpeedTestTask task) {
            tasks.add(task);
        }

        @Override
        public void setExecutor(ScheduledExecutorService executor) {
            this.executor = executor;
        }

        /**
         * True while any task is running; with an empty task list it is false.
         */
        @Override
        public boolean isRunning() {
            for (SpeedTestTask task : tasks) {
                if (task.isRunning()) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Stops only tasks that are still running, then shuts down the executor. A run already
         * under way finishes its current ping, but its result reaches no listener because stop
         * cleared it.
         */
        @Override
        public void stop() {
            for (SpeedTestTask task : tasks) {
                if (task.isRunning()) {
                    task.stop();
                }
            }
            if (executor != null) {
                executor.shutdown();
            }
        }
    }

    public static class PingTask implements SpeedTestTask {
        /**
         * Per-task tallies, changed only inside synchronized onPingResult and read by hasMorePings
         * under the same lock.
         */
        volatile int pingCount;
        volatile float totalTime;
        volatile int highDelayCount;
        volatile int lossCount;
        ScheduledExecutorService executor;
        private final String host;
        private final int count;
        private final int intervalMs;
        /**
         * running is what the group polls. stopped only blocks rescheduling and is never reset, so
         * a start after stop performs a single run and does not schedule another.
         */
        volatile boolean running;
        volatile boolean stopped;
        private SpeedTestListener listener;

        PingTask(String host, int count, int intervalMs) {
            this.host = host;
            this.count = count;
            this.intervalMs = intervalMs;
        }

        /**
         * Reads the text between "time=" and the next "ms"; for example, "time=23.4 ms" gives 23.4
         * because parseFloat ignores the trailing space. A missing "ms" or non-numeric text is
         * swallowed and yields 0.
         */
        private float parsePingTime(String ping) {
            float timeMs = 0f;
            int index1 = ping.indexOf("time=");
            int index2 = ping.indexOf("ms", index1);
            try {
                timeMs = Float.parseFloat(ping.substring(index1 + 5, index2));
            } catch (Exception ignored) {
            }
            return timeMs;
        }

        /**
         * Runs once per reply or lost ping. progress = 100 × pingCount / count in integer math, so with count
         * 20 it steps 5, 10 … 100. At the last reply, averages divide by count. For example, 20
         * replies totalling 1000 ms give avgTimes 50, and 3 replies over 150 ms give highDelayRate
         * 15.
         */
        private synchronized void onPingResult(float timeMs) {
            pingCount++;
            totalTime += timeMs;
            if (timeMs > lossThreshold) {
                lossCount++;
            }
            if (timeMs > highDelayThreshold) {
                highDelayCount++;
            }
            int progress = 100 * pingCount / count;
            Logger2.info("Ping " + host + " Reach" + ", pingTime=" + timeMs + ", progress=" + progress);
            // copy the listener, stop() may clear it from another thread
            SpeedTestListener currentListener = listener;
            if (currentListener != null) {
                currentListener.onSignalUpdated(timeMs, progress);
            }
            if (pingCount >= count) {
                // running turns false before the final report, so the group's isRunning check,
                // made right after averaging, already sees this task as finished.
                running = false;
                float avgTimes = totalTime / count;
                float highDelayRate = 100f * highDelayCount / count;
                float lossRate = 100f * lossCount / count;
                Logger2.info("Ping " + host + " Finished"
                        + ", avgTimes=" + avgTimes
                        + ", highDelayRate=" + highDelayRate
                        + ", lossRate=" + lossRate);
                SpeedTestListener finishListener = listener;
                if (finishListener != null) {
                    finishListener.onAveragesUpdated(avgTimes, lossRate, highDelayRate);
                }
            }
        }

        private synchronized void onPingError(Exception error) {
            SpeedTestListener currentListener = listener;
            if (currentListener != null) {
                currentListener.onError(error);
            }
        }

        /**
         * Any nonzero type counts as a network, including 6 for an unrecognized mobile subtype.
         */
        private boolean hasNetwork(Context context) {
            return getNetworkType(context) != 0;
        }

        /**
         * Synchronized so the read of pingCount is consistent with the increment in onPingResult.
         */
        private synchronized boolean hasMorePings() {
            return pingCount < count;
        }

        @Override
        public void start(final Context context, SpeedTestListener listener) {
            if (executor == null) {
                onPingError(new IllegalAccessException("no executor"));
                return;
            }
            this.listener = listener;
            // Set before the first run is queued, so isRunning is already true when start returns.
            running = true;
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The network check repeats on every run, so losing the connection
                        // mid-test ends the task with a "no network" error instead of recording
                        // losses.
                        if (!hasNetwork(context)) {
                            running = false;
                            onPingError(new IllegalAccessException("no network"));
                            return;
                        }
                        Logger2.info("start ping: " + host);
                        // One packet with a 2-second deadline per run, and count is reached by
                        // rescheduling. A run with no "time=" line counts as a lost ping at the
                        // 2-second deadline.
                        Process process = Runtime.getRuntime().exec("ping" + " -c " + 1 + " -w " + 2 + " " + host);
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
                                process.getInputStream()));
                        boolean replied = false;
                        try {
                            StringBuilder stringBuilder = new StringBuilder();
                            String pingResult;
                            while ((pingResult = bufferedReader.readLine()) != null) {
                                stringBuilder.append(pingResult).append("\n");
                                Logger2.debug("Return ============" + pingResult);
                                // Reading stops at the first reply line; the finally block then
                                // tears the process down without reading its summary.
                                if (pingResult.contains("time=")) {
                                    onPingResult(parsePingTime(pingResult));
                                    replied = true;
                                    break;
                                }
                            }
                        } finally {
                            // Closing all three streams and destroying the process before waitFor
                            // leaves no child process or open pipe behind after each run.
                            bufferedReader.close();
                            process.getOutputStream().close();
                            process.getErrorStream().close();
                            process.destroy();
                            process.waitFor();
                        }
                        if (!replied) {
                            onPingResult(2000f);
                        }
                        // Reschedules this same runnable after intervalMs until count pings are
                        // recorded or stop() is called.
                        if (hasMorePings() && !stopped) {
                            executor.schedule(this, intervalMs, TimeUnit.MILLISECONDS);
                        }
                    } catch (Exception e) {
                        // Any failure, such as exec being unable to start ping or waitFor being
                        // interrupted, reports the error once and then stops this task, which also
                        // clears its listener.
                        Logger2.debug("Fail ============" + e);
                        running = false;
                        onPingError(e);
                        stop();
                    }
                }
            });
        }

        @Override
        public void setExecutor(ScheduledExecutorService executor) {
            this.executor = executor;
        }

        @Override
        public boolean isRunning() {
            return running;
        }

        @Override
        public void stop() {
            // Only sets flags that a run checks before rescheduling; a ping already in progress is
            // not interrupted.
            stopped = true;
            running = false;
            listener = null;
        }
    }


}
