package com.tencent.ysdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;

import com.braletor.activity.MainActivity;
import com.braletor.bill.TencentPurchaseManager;
import com.tencent.bugly.opengame.crashreport.CrashReport;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.YSDKInitProvider;
import com.tencent.ysdk.shell.ConfigReader;
import com.tencent.ysdk.shell.ThreadManager;
import com.tencent.ysdk.shell.framework.YSDKCore;
import com.tencent.ysdk.standin.ChannelServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/**
 * Starts the channel SDK in a test as the app does: the manifest's YSDKInitProvider hands it the
 * application, the game's activity is created (the SDK's lifecycle tracker attaches it and reads
 * ysdkconf.ini) and calls YSDKApi.init(false), as the purchase manager does; start returns once
 * the start-up cloud settings are answered. The server stand-in runs on a free port, which YSDK_URL,
 * YSDK_HTTP_DNS_SERVER and YSDK_CAPTCHA_URL name unless the test gives its own (so that test runs
 * in several checkouts don't collide).
 * The SDK and the purchase manager keep state in statics, which outlive a Robolectric test: each
 * start clears them.
 */
public final class YsdkStarter {

    /** ysdkconf.ini's keys that the SDK reads once, when it attaches, and the fields that keep them. */
    private static final String[][] ATTACHED = {{"QQ_APP_ID", "qqAppId"}, {"WX_APP_ID", "wxAppId"},
            {"OFFER_ID", "offerId"}, {"YSDK_URL", "serverDomain"}};
    private static List<Field> singletons;
    private static Thread.UncaughtExceptionHandler crashHandler;

    private YsdkStarter() {
    }

    /** The server stand-in on the configured address. */
    public static ChannelServer server() throws Exception {
        return ChannelServer.start(new URL(ConfigReader.getString("YSDK_URL", "")).getPort());
    }

    /**
     * Starts the SDK; keyValues ("KEY", "value", ...) stand for ysdkconf.ini's values, as if the
     * file held them.
     */
    public static Activity start(String... keyValues) throws Exception {
        reset();
        host(RuntimeEnvironment.getApplication());
        String[] given = keyValues;
        keyValues = new String[given.length + 6];
        keyValues[0] = "YSDK_URL";
        keyValues[1] = "http://127.0.0.1:" + ChannelServer.start(0).port();
        keyValues[2] = "YSDK_HTTP_DNS_SERVER";
        keyValues[3] = "127.0.0.1:" + ChannelServer.start(0).port();
        keyValues[4] = "YSDK_CAPTCHA_URL";
        keyValues[5] = keyValues[1] + "/phone/captcha/index.html?appId=%1$s";
        System.arraycopy(given, 0, keyValues, 6, given.length);
        configure(keyValues);
        // The game's activity starts the SDK (YSDKApi.init) in its onCreate, right after the
        // lifecycle tracker has read ysdkconf.ini anew: the given values go in between.
        Application app = RuntimeEnvironment.getApplication();
        Reconfigure reconfigure = new Reconfigure(keyValues);
        app.registerActivityLifecycleCallbacks(reconfigure);
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        app.unregisterActivityLifecycleCallbacks(reconfigure);
        configure(keyValues);
        YSDKApi.init(false);
        await(() -> logged("YSDK_REPORT", "YSDK_Switch_Receive"));
        return activity;
    }

    /**
     * The host's part of an app's start that Robolectric leaves out: the device's Android id, the
     * app's native library directory, and the manifest's content provider, which starts the SDK.
     */
    public static void host(Application app) {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2d8c3e9a1b7046");
        app.getApplicationInfo().nativeLibraryDir = new File(app.getFilesDir().getParentFile(), "lib").getPath();
        Robolectric.setupContentProvider(YSDKInitProvider.class);
    }

    /** Whether a log line of tag holds text. */
    public static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** The topmost window's view of class c (a panel, a browser) that the SDK shows, or null. */
    public static <T extends View> T shown(Class<T> c) {
        T found = null;
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View view = windows.getRootView(name);
            if (c.isInstance(view)) {
                found = c.cast(view);
            }
        }
        return found;
    }

    /** Plays a page of the SDK's browser that navigates to url (a jsb:// call, a link). */
    public static void openLink(com.tencent.smtt.sdk.WebView browser, String url) {
        WebView page = (WebView) browser.getView();
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
    }

    /** What the SDK's browser last loaded: a page, or the script of a JS bridge answer. */
    public static String lastLoaded(com.tencent.smtt.sdk.WebView browser) {
        return shadowOf((WebView) browser.getView()).getLastLoadedUrl();
    }

    /** Runs the main looper until condition holds, for at most 10 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * As await, with the clock going on by a second each time: for what waits on a delay that is
     * set only once other threads get there.
     */
    public static void awaitWhileTimePasses(BooleanSupplier condition) throws InterruptedException {
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return condition.getAsBoolean();
        });
    }

    private static final class Reconfigure implements Application.ActivityLifecycleCallbacks {
        private final String[] keyValues;

        Reconfigure(String[] keyValues) {
            this.keyValues = keyValues;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            try {
                configure(keyValues);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        public void onActivityStarted(Activity activity) {}
        public void onActivityResumed(Activity activity) {}
        public void onActivityPaused(Activity activity) {}
        public void onActivityStopped(Activity activity) {}
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
        public void onActivityDestroyed(Activity activity) {}
    }

    private static void configure(String... keyValues) throws Exception {
        Properties config = (Properties) field(ConfigReader.class, "config").get(null);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (config != null) {
                config.setProperty(keyValues[i], keyValues[i + 1]);
            }
            for (String[] key : ATTACHED) {
                if (key[0].equals(keyValues[i])) {
                    field(YSDKCore.class, key[1]).set(YSDKCore.getInstance(), keyValues[i + 1]);
                }
            }
        }
    }

    /** Clears the SDK's singletons and the state that it keeps in statics. */
    private static void reset() throws Exception {
        if (singletons == null) {
            singletons = new ArrayList<>();
            File core = new File(YSDKCore.class.getResource("YSDKCore.class").toURI());
            collect(core.getParentFile().getParentFile().getParentFile(), "com.tencent.ysdk");
            crashHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        // the work that an earlier start left running (its background thread's messages, its
        // requests) ends first (for at most 5 s), and what it hands to the main thread runs, so
        // that its answers (a login's cloud settings, the icon's config) don't reach this start
        Object threads = field(ThreadManager.class, "instance").get(null);
        Object pool = threads == null ? null : field(ThreadManager.class, "threadPool").get(threads);
        Object background = threads == null ? null : field(ThreadManager.class, "bgThread").get(threads);
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end && (background instanceof HandlerThread
                && !shadowOf(((HandlerThread) background).getLooper()).isIdle() || pool instanceof ThreadPoolExecutor
                && (((ThreadPoolExecutor) pool).getActiveCount() > 0 || !((ThreadPoolExecutor) pool).getQueue().isEmpty()))) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        for (Field f : singletons) {
            Object value = f.get(null);
            if (value instanceof Collection) {
                ((Collection<?>) value).clear();
            } else if (value instanceof Map) {
                ((Map<?, ?>) value).clear();
            } else {
                f.set(null, null);
            }
        }
        ((Map<?, ?>) field(Class.forName("com.tencent.ysdk.shell.ConfigManager"), "configs").get(null)).clear();
        field(ConfigReader.class, "config").set(null, null);
        Class<?> tracker = Class.forName("com.tencent.ysdk.shell.framework.AppLifecycleTracker");
        for (String flag : new String[]{"lifecycleRegistered", "firstActivityCreated", "isRegistered", "coldLaunchReported"}) {
            field(tracker, flag).set(null, false);
        }
        field(tracker, "startedActivityCount").set(null, 0);
        field(Class.forName("com.tencent.ysdk.shell.HadesReporter"), "hadesInitialized").set(null, false);
        field(Class.forName("com.tencent.ysdk.shell.AccelerateHelper"), "accelerateDisabled").set(null, false);
        field(CrashReport.class, "installed").set(null, false);
        // the purchase manager's (the game's activity starts it): a new process starts with none
        for (String flag : new String[]{"isAutomaticLogin", "isCountingTime"}) {
            field(TencentPurchaseManager.class, flag).set(null, false);
        }
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
    }

    /** The static fields that hold a class's own instance, or a collection that it fills. */
    private static void collect(File dir, String pkg) {
        File[] files = dir.listFiles();
        for (File file : files == null ? new File[0] : files) {
            String name = file.getName();
            if (file.isDirectory() && !name.equals("standin")) {
                collect(file, pkg + "." + name);
            } else if (name.endsWith(".class")) {
                try {
                    Class<?> c = Class.forName(pkg + "." + name.substring(0, name.length() - 6), false,
                            YsdkStarter.class.getClassLoader());
                    for (Field f : c.getDeclaredFields()) {
                        int m = f.getModifiers();
                        if (Modifier.isStatic(m) && !Modifier.isFinal(m) && (f.getType() == c
                                || Collection.class.isAssignableFrom(f.getType()) || Map.class.isAssignableFrom(f.getType()))) {
                            f.setAccessible(true);
                            singletons.add(f);
                        }
                    }
                } catch (Throwable e) {
                    // a class that can't be loaded here keeps no state
                }
            }
        }
    }

    private static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
