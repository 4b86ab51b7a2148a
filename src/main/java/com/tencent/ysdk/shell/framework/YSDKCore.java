/*
 * Holds process-wide SDK configuration and state as a lazily created singleton, and drives SDK
 * initialization and lifecycle forwarding. Setup runs in order: registerLifecycle or attachPlugin
 * supplies the Application and main activity name, attachActivity reads the config once and
 * records the current activity, then initialize runs initCore once to start modules, cloud
 * settings, reporting, ads and the QbSdk browser core. Until initDone is set, handleIntent and the
 * pause and destroy forwards do nothing, and the resume forward only records the current activity.
 * Most getters return cached fields or delegate to ChannelManager, while the server domain and
 * test-environment checks combine stored preferences with config values.
 */
package com.tencent.ysdk.shell.framework;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.smtt.sdk.QbSdk;
import com.tencent.ysdk.jni.KeyCodec;
import com.tencent.ysdk.framework.YSDKFrameworkInfo;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.dynamic.manager.LoadedPluginInfo;
import com.tencent.ysdk.framework.dynamic.manager.PluginManager;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.YSDKLoginManager;
import com.tencent.ysdk.shell.AdModule;
import com.tencent.ysdk.shell.ApkInfoUtils;
import com.tencent.ysdk.shell.AppStateEvent;
import com.tencent.ysdk.shell.BackgroundTaskRunner;
import com.tencent.ysdk.shell.CloudSettings;
import com.tencent.ysdk.shell.ConfigReader;
import com.tencent.ysdk.shell.DeviceInfo2;
import com.tencent.ysdk.shell.EventCenter;
import com.tencent.ysdk.shell.IconApiProxy;
import com.tencent.ysdk.shell.JiWanSanboxModule;
import com.tencent.ysdk.shell.LoginNotifyListener2;
import com.tencent.ysdk.shell.LoginUiImpl;
import com.tencent.ysdk.shell.Logger2;
import com.tencent.ysdk.shell.ModuleManager;
import com.tencent.ysdk.shell.ReportScheduler;
import com.tencent.ysdk.shell.ReportUtil;
import com.tencent.ysdk.shell.ScreenOrientation;
import com.tencent.ysdk.module.share.ShareApi;
import com.tencent.ysdk.shell.SharedPrefs;
import com.tencent.ysdk.shell.ThreadManager;
import com.tencent.ysdk.shell.TipPrinter;
import com.tencent.ysdk.shell.UserApiFacade;
import com.tencent.ysdk.shell.framework.web.browser.BrowserManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;

public class YSDKCore {
    private static volatile YSDKCore instance = null;
    /**
     * Start of the latest initCore run; the init report uses it as its timestamp and as the base
     * for the total init time.
     */
    private static long initStartTime = 0;
    private String qqAppId;
    private String wxAppId;
    private String offerId;
    private String serverDomain;
    private boolean debugLogEnabled;
    private boolean debugMode;
    private String mainActivityName;
    private String iconGameActivityName;
    private LoadedPluginInfo pluginInfo;
    /**
     * -1 until initialize reads YSDK_ANTIADDICTION_SWITCH, then 1 or 0.
     */
    private int antiAddictionSwitch;
    /**
     * Desired reporting state; stored even before init and passed to DeviceInfo2 only once
     * initDone is true.
     */
    private boolean reportEnabled;
    /**
     * Set near the end of initCore; it gates initialize, handleIntent and the activity forwards.
     */
    private boolean initDone;
    /**
     * Makes attachActivity read the config only on its first call.
     */
    private boolean attached;
    private boolean needLoginUi;
    /**
     * Updated by attachActivity and by every onActivityResume; initialize needs it to be non-null.
     */
    private Activity currentActivity;
    private String customPackageName;
    private Application application;
    /**
     * Makes only the first successful login start OAID init.
     */
    private boolean hasReportedLogin;
    public static final int pluginHostVersion = YSDKFrameworkInfo.YSDK_PLUGIN_HOST_VERSION;

    private YSDKCore() {
        this.initDone = false;
        this.debugMode = false;
        this.debugLogEnabled = false;
        this.currentActivity = null;
        this.application = null;
        this.qqAppId = "";
        this.wxAppId = "";
        this.offerId = "";
        this.antiAddictionSwitch = -1;
        this.reportEnabled = true;
        this.needLoginUi = true;
        this.pluginInfo = null;
        this.hasReportedLogin = false;
    }

    private void initDebugConfig() {
        String domain = getServerDomain();
        // Test mode means a server domain containing "test"; it loads the test config and sets
        // debugMode.
        if (isTestEnvironment()) {
            ConfigReader.loadTestConfig();
            this.debugMode = true;
            TipPrinter.printTestEnvTip(domain);
            // A debug flag already on stays on; otherwise YSDK_DEBUG from the test config decides.
            if (!this.debugLogEnabled) {
                this.debugLogEnabled = ConfigReader.getBoolean("YSDK_DEBUG", false);
            }
        }
    }

    private String readAssetProperty(String filename, String key, String defaultValue) {
        Context context = getAppContext();
        // The default is returned only when there is no application context; a missing key, an
        // empty value or a read error all yield an empty string instead.
        if (context == null) {
            Logger2.error("YSDK", "readConfigFromFile context is null");
            return defaultValue;
        } else {
            InputStream is = null;
            try {
                try {
                    is = context.getResources().getAssets().open(filename);
                    Properties props = new Properties();
                    props.load(is);
                    String value = props.getProperty(key, "");
                    if (value == null || value.length() == 0) {
                        Logger2.debug("YSDK", "no key: " + key);
                        return "";
                    } else {
                        // Values are trimmed, so "3 " in the file comes back as "3".
                        return value.trim();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return "";
                }
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }
    }

    private void initLog(Context context) {
        // Because readAssetProperty uses its default only without a context, the level is "1" in
        // that case and an empty string when the key is absent from ysdkconf.ini.
        String logLevel = this.readAssetProperty("ysdkconf.ini", "YSDK_LOG_LEVEL", String.valueOf(1));
        Logger2.init(context, this.readAssetProperty("ysdkconf.ini", "QQ_APP_ID", ""), logLevel);
    }

    private void reportDeviceInfo(Context context) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("model", DeviceInfo2.getDeviceModel());
            jsonObject.put("brand", DeviceInfo2.getBrand());
            // Model and brand go to ReportScheduler together with 10000L; any failure, including a
            // JSON error, is swallowed.
            ReportScheduler.schedule(context, 10000L, jsonObject);
        } catch (Throwable e) {
            // Device info reporting is best effort
        }
    }

    private void initCore(Activity mainActivity) {
        Logger2.debug("YSDK_DOCTOR", "initInner");
        // Holds stage durations sent with the init report: each init_time_N is the gap in
        // milliseconds since the previous checkpoint, and init_time_7 is the total since
        // initStartTime.
        Map<String, String> monitorInfo = new HashMap<>();
        long startTime = System.currentTimeMillis();
        initStartTime = startTime;
        initLog(application);
        long current1 = System.currentTimeMillis();
        long duration1 = current1 - startTime;
        monitorInfo.put("init_time_1", String.valueOf(duration1));
        logDebug("STAT_INIT_TIME_HOT: " + String.valueOf(duration1));

        long current2 = System.currentTimeMillis();
        long duration2 = current2 - current1;
        monitorInfo.put("init_time_2", String.valueOf(duration2));
        logDebug("STAT_INIT_TIME_CONFIG: " + duration2);

        ChannelManager.getInstance().init(mainActivity);
        long current3 = System.currentTimeMillis();
        long duration3 = current3 - current2;
        monitorInfo.put("init_time_3", String.valueOf(duration3));
        logDebug("STAT_INIT_TIME_SERVER_GAME: " + duration3);

        long current4 = System.currentTimeMillis();
        long duration4 = current4 - current3;
        monitorInfo.put("init_time_4", String.valueOf(duration4));
        logDebug("STAT_INIT_TIME_PERMISSION: " + duration4);

        // loadDefaultModules runs before startModules; the time between them is logged but not
        // added to monitorInfo.
        ModuleManager.getInstance().loadDefaultModules();
        long current5 = System.currentTimeMillis();
        long duration5 = current5 - current4;
        logDebug("模块管理初始化: " + duration5);

        ModuleManager.getInstance().startModules();
        long current6 = System.currentTimeMillis();
        long duration6 = current6 - current5;
        monitorInfo.put("init_time_5", String.valueOf(duration6));
        logDebug("各模块配置检查: " + duration6);

        CloudSettings.getInstance().pullCloudSettings(0);
        reportDeviceInfo(mainActivity);
        // initDone is set before setReportEnabled because that method only reaches DeviceInfo2
        // after init; when reporting was turned off earlier, nothing is forwarded here.
        initDone = true;
        if (reportEnabled) {
            setReportEnabled(true);
        }

        // This runner holds the DelayReport queued by AppLifecycleTracker.onActivityCreated, and
        // it is started only after initDone is set.
        BackgroundTaskRunner.getInstance().start();
        long current7 = System.currentTimeMillis();
        long duration7 = current7 - current6;
        monitorInfo.put("init_time_6", String.valueOf(duration7));
        logDebug("STAT_INIT_TIME_CLOUD: " + duration7);

        monitorInfo.put("init_time_7", String.valueOf(System.currentTimeMillis() - initStartTime));

        // The init report is built on the pool from the saved login record and reuses monitorInfo,
        // which gets no further entries after this point.
        ThreadManager.getInstance().runOnPool(new Runnable() {
            @Override
            public void run() {
                UserLoginRet loginResult = UserApiFacade.getInstance().getLoginRecord();
                ReportUtil.reportUserEvent("YSDK_System_Init", 0, loginResult.msg, loginResult.platform, loginResult.open_id, monitorInfo, YSDKCore.initStartTime, true);
                AppLifecycleTracker.reportFirstActive();
            }
        });

        long current8 = System.currentTimeMillis();
        logDebug("data upload: " + (current8 - current7));
        long current9 = System.currentTimeMillis();
        logDebug("getOAID: " + (current9 - current8));

        AdModule.getInstance().loadAd();
        logDebug("ADManager: " + (System.currentTimeMillis() - current9));

        reportHotfixEvent();
        // QbSdk setup runs on the pool with whichever activity is current when it runs; the
        // browser is preloaded only after the view-init callback, and errors are logged rather
        // than rethrown.
        ThreadManager.getInstance().runOnPool(new Runnable() {
            @Override
            public void run() {
                try {
                    QbSdk.setCoreMinVersion(45912);
                    Bundle bundle = new Bundle();
                    bundle.putString("model", DeviceInfo2.getDeviceModel());
                    QbSdk.setUserID(getAppContext(), bundle);
                    Map<String, Object> map = new HashMap<>();
                    map.put("use_private_classloader", Boolean.TRUE);
                    QbSdk.initTbsSettings(map);
                    QbSdk.initX5Environment(YSDKCore.getInstance().getCurrentActivity(), new QbSdk.PreInitCallback() {
                        @Override
                        public void onCoreInitFinished() {
                        }

                        @Override
                        public void onViewInitFinished(boolean bl) {
                            Logger2.debug("YSDK_DOCTOR", "TBS X% init end");
                            BrowserManager.preloadBrowser();
                        }
                    });
                    Logger2.debug("YSDK_DOCTOR", "TBS X5 init");
                } catch (Exception e) {
                    Logger2.log("TBS init err");
                }
            }
        });
    }

    private void logDebug(String message) {
        if (isDebugLogEnabled()) {
            Logger2.debug("YSDK_INIT", message);
        }
    }

    /**
     * synchronized serializes concurrent init calls; any Throwable is logged, and if it is thrown
     * before initDone is set the SDK stays uninitialized, so a later initialize runs initCore
     * again.
     */
    private synchronized void initSdk(Activity mainActivity) {
        Logger2.debug("YSDK_DOCTOR", "initSDK");
        try {
            initCore(mainActivity);
        } catch (Throwable th) {
            Logger2.error("YSDK_LOGIN", "YSDK初始化失败!!\n " + Log.getStackTraceString(th));
        }
    }

    public static YSDKCore getInstance() {
        if (instance == null) {
            synchronized (YSDKCore.class) {
                if (instance == null) {
                    instance = new YSDKCore();
                }
            }
        }
        return instance;
    }

    private void reportHotfixEvent() {
        // The event carries the loaded plugin version from PluginManager and a fixed ext value.
        String pluginVersion = String.valueOf(PluginManager.getInstance().getLoadedPluginVersion());
        String pluginExt = "ext";
        Logger2.debug("YSDK_PLUGIN", "reportHotfixEvent ver = " + pluginVersion + " , ext = " + pluginExt);
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("plugin_version", pluginVersion);
        dataMap.put("plugin_ext", pluginExt);
        ReportUtil.reportSimpleEvent("YSDK_Plugin_Report", 0, "report hotfix msg", dataMap);
    }

    public void refreshCloudSettings() {
        CloudSettings.getInstance().pullCloudSettings(0);
    }

    public Looper getThreadLooper(int threadType) {
        return ThreadManager.getInstance().getLooper(threadType);
    }

    /**
     * Maps the platform to a package name and reads its installed version name; other platforms,
     * or no application, give an empty string.
     */
    public String getPlatformAppVersion(ePlatform platform) {
        Application app = getAppContext();
        if (app == null) {
            return "";
        } else if (platform == ePlatform.WX) {
            return ApkInfoUtils.getVersionName(app, "com.tencent.mm");
        } else {
            return platform == ePlatform.QQ ? ApkInfoUtils.getVersionName(app, "com.tencent.mobileqq") : (platform == ePlatform.MyApp ? ApkInfoUtils.getVersionName(app, "com.tencent.android.qqdownloader") : "");
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger2.debug("YSDK_DOCTOR", "onActivityResult");
    }

    public void setApplication(Application app) {
        this.application = app;
    }

    /**
     * The plugin's Application replaces any earlier one; registerLifecycle then registers
     * callbacks only if none were registered before.
     */
    public void attachPlugin(Application pluginApplication, LoadedPluginInfo info) {
        this.application = pluginApplication;
        AppLifecycleTracker.registerLifecycle(pluginApplication);
        this.pluginInfo = info;
        Logger2.error("YSDK_PLUGIN", "init信息: com.tencent.ysdk.shell");
    }

    public void handleIntent(Intent intent) {
        // Ignored until init; intents that the WX share callback check accepts are not passed on
        // to the user API.
        if (initDone) {
            Logger2.debug("YSDK_DOCTOR", "handleIntent");
            if (!ShareApi.getInstance().checkWXCallBack(intent)) {
                Logger2.debug("YSDK_LOGIN_CORE", "handleIntent " + (intent == null));
                UserApiFacade.getInstance().handleIntent(intent);
            } else {
                Logger2.debug("YSDK_LOGIN_CORE", "handleIntent wx share");
            }
        }
    }

    /**
     * Runs once: after a successful init, further calls only log an error.
     */
    public void initialize(boolean showLoginUi) {
        if (initDone) {
            Logger2.error("YSDK_INIT", "ysdk had init");
        } else {
            JiWanSanboxModule.getInstance().init();
            DeviceInfo2.getDeviceModel();

            // Without a current activity init is skipped and initDone stays false, so initialize
            // can be called again once an activity has been attached or resumed.
            if (currentActivity == null) {
                Logger2.error("YSDK_DOCTOR", "YSDK init : activity is null");
            } else {
                needLoginUi = showLoginUi;
                YSDKLoginManager.getInstance().configLoginUi(new LoginUiImpl());

                initSdk(currentActivity);
                long startTime = System.currentTimeMillis();
                EventCenter.getInstance().post(new AppStateEvent());

                if (isDebugLogEnabled()) {
                    TipPrinter.printTestVersionTip();
                }

                TipPrinter.printAntiLogTip();
                logDebug("UserTips : " + (System.currentTimeMillis() - startTime));

                // Read after initSdk, from the config that attachActivity loaded, or from the test
                // config when initDebugConfig loaded it.
                antiAddictionSwitch = ConfigReader.getBoolean("YSDK_ANTIADDICTION_SWITCH", false) ? 1 : 0;
                Log.d("YSDK", "onCreate end");

                // Adds the handler that starts OAID init on the first successful login.
                UserApiFacade.addInnerListener(new LoginSuccessHandler());
            }
        }
    }

    public boolean isMainActivity(Activity activity) {
        // Compares the fully qualified class name; a null activity or an unset name gives false.
        return activity != null && !TextUtils.isEmpty(this.mainActivityName) ? activity.getClass().getName().equals(this.mainActivityName) : false;
    }

    public boolean isDefaultChannel(String channelId) {
        return ChannelManager.getInstance().isDefaultChannel(channelId);
    }

    public void loadNativeLibrary(String libName) {
        // The path is only logged; System.loadLibrary looks the bare name up on the library search
        // path itself.
        String filePath = getAppContext().getApplicationInfo().nativeLibraryDir + File.separator + libName;
        Logger2.debug("YSDK", "soPath = " + filePath);
        System.loadLibrary(libName);
    }

    public void setReportEnabled(boolean enabled) {
        // Before init this only records the choice; initCore applies it later when it is true.
        this.reportEnabled = enabled;
        if (initDone) {
            DeviceInfo2.setLogEnabled(enabled);
        }
    }

    public boolean isCurrentActivityAllowed() {
        // False until an activity has been attached or resumed.
        return this.currentActivity == null ? false : isAllowedActivity(this.currentActivity);
    }

    public boolean isAllowedActivity(Activity activity) {
        // With neither name configured every activity is allowed, even null; otherwise the class
        // must match the icon-game name or the main activity. E.g. with only the main name
        // com.a.Main set, com.a.Main passes and com.a.Other does not.
        if (TextUtils.isEmpty(this.iconGameActivityName) && TextUtils.isEmpty(this.mainActivityName)) {
            return true;
        } else {
            return activity == null ? false : (activity.getClass().getName().equals(this.iconGameActivityName) ? true : isMainActivity(activity));
        }
    }

    public boolean isPlatformInstalled(ePlatform platform) {
        Application app = getAppContext();
        if (app == null) {
            return false;
        } else if (platform == ePlatform.WX) {
            return ApkInfoUtils.isInstalled(app, "com.tencent.mm");
        } else {
            // Same platform-to-package mapping as getPlatformAppVersion; other platforms, or no
            // application, give false.
            return platform == ePlatform.QQ ? ApkInfoUtils.isInstalled(app, "com.tencent.mobileqq") : (platform == ePlatform.MyApp ? ApkInfoUtils.isInstalled(app, "com.tencent.android.qqdownloader") : false);
        }
    }

    public Activity getCurrentActivity() {
        return this.currentActivity;
    }

    public int getAntiAddictionSwitch() {
        return this.antiAddictionSwitch;
    }

    public void setMainActivity(String activityName) {
        // Logs the previous name, then stores the new one even when it is empty.
        Logger2.debug("YSDK", "mainActivity " + this.mainActivityName);
        if (TextUtils.isEmpty(activityName)) {
            Logger2.error("YSDK", "setMainActivity null");
        }
        this.mainActivityName = activityName;
    }

    public String getPackageName() {
        // Falls back to the application's package name when no custom name is set.
        return TextUtils.isEmpty(this.customPackageName) ? getInstance().getAppContext().getPackageName() : this.customPackageName;
    }

    public void attachActivity(Activity activity) {
        Logger2.debug("YSDK_DOCTOR", "onCreate start");
        // Every call updates the current activity, but config is read only on the first call; the
        // Application must already be set by registerLifecycle or attachPlugin.
        this.currentActivity = activity;
        Logger2.debug("YSDK", activity.toString());
        if (!this.attached) {
            // ConfigReader.load runs before the reads below and before initDebugConfig, which may
            // then call loadTestConfig.
            ConfigReader.load();
            int debuggable = application.getApplicationInfo().flags & 2;
            qqAppId = ConfigReader.getString("QQ_APP_ID", "");
            wxAppId = ConfigReader.getString("WX_APP_ID", "");
            offerId = ConfigReader.getString("OFFER_ID", "");
            iconGameActivityName = ConfigReader.getString("YSDK_ICON_GAME_ACTIVITY", "");
            initDebugConfig();
            Logger2.debug("YSDK", "YSDK Version:" + getSdkVersion());
            Logger2.debug("YSDK", "YSDK Host Version:" + pluginHostVersion);
            Logger2.debug("YSDK", "YSDK TAG:" + getSdkTag());
            Logger2.debug("YSDK", "YSDK SO:" + KeyCodec.getSoVersion());
            attached = true;
        }
    }

    public Application getApplication() {
        return this.application;
    }

    public void onActivityDestroy(Activity activity) {
        if (this.initDone) {
            Logger2.debug("YSDK_DOCTOR", "YSDK onDestroy:" + activity.toString());
            IconApiProxy.getInstance().onActivityDestroy(activity);
        }
    }

    public Application getAppContext() {
        return this.application;
    }

    public void onActivityPause(Activity activity) {
        if (this.initDone) {
            Logger2.debug("YSDK_DOCTOR", "onPause:" + activity.toString());
            long timestamp = System.currentTimeMillis() / 1000L;
            UserApiFacade.getInstance().onPause(activity);
            IconApiProxy.getInstance().onActivityPause(activity);
            BrowserManager.pauseAll();
        }
    }

    public String getSdkId() {
        return ChannelManager.getInstance().getChannelId();
    }

    public void onActivityResume(Activity activity) {
        // The current activity is recorded even before init, which is how initialize can find an
        // activity.
        this.currentActivity = activity;
        if (this.initDone) {
            Logger2.debug("YSDK_DOCTOR", "onResume:" + activity.toString());
            UserApiFacade.getInstance().onResume(activity);
            IconApiProxy.getInstance().onActivityResume(activity);
            BrowserManager.resumeAll();
        }
    }

    public String getServerDomain() {
        // A non-empty domain is cached; an empty result is looked up again on the next call.
        if (!TextUtils.isEmpty(this.serverDomain)) {
            return this.serverDomain;
        } else {
            Object value = SharedPrefs.getValue("key_debug_http_domain", "");
            if (value instanceof String) {
                this.serverDomain = (String) value;
            }

            // Only the known release and test domains may be overridden from preferences
            if (!this.serverDomain.equals("https://api.example") && !this.serverDomain.equals("https://api-test.example")) {
                this.serverDomain = ConfigReader.getString("YSDK_URL", "");
            }
            return this.serverDomain;
        }
    }

    public ScreenOrientation getFrameworkConfig() {
        return ChannelManager.getInstance().getScreenOrientation();
    }

    public int getSdkMode() {
        return ChannelManager.getInstance().getPlatformCodeValue();
    }

    public String getSdkChannel() {
        return ChannelManager.getInstance().getRegisterChannel();
    }

    public String getOfferId() {
        return this.offerId;
    }

    public Context getPluginContext() {
        // Uses the plugin's context when an attached plugin has one; otherwise the application.
        return (this.pluginInfo == null || this.pluginInfo.mPluginContext == null) ? getAppContext() : this.pluginInfo.mPluginContext;
    }

    public String getQqAppId() {
        return this.qqAppId;
    }

    public String getSdkAppKey() {
        return ChannelManager.getInstance().getApkChannelId();
    }

    public String getSdkTag() {
        return "Tag_YSDK_1.3.0.11_100";
    }

    public String getSdkVersion() {
        return "2.2.0";
    }

    public String getWxAppId() {
        return this.wxAppId;
    }

    public boolean isNeedLoginUi() {
        return this.needLoginUi;
    }

    public boolean isDebugLogEnabled() {
        return this.debugLogEnabled;
    }

    public boolean isDebugMode() {
        return this.debugMode;
    }

    public boolean isInitialized() {
        return this.initDone;
    }

    public boolean isTestEnvironment() {
        String domain = getServerDomain();
        return !TextUtils.isEmpty(domain) && domain.contains("test");
    }

    /**
     * Registered by initialize; it acts only on results with ret == 0.
     */
    private class LoginSuccessHandler implements LoginNotifyListener2 {

        @Override
        public void OnLoginNotify(UserLoginRet loginResult) {
            // hasReportedLogin makes OAID init happen once for this singleton, even after repeated
            // logins.
            if (loginResult != null && loginResult.ret == 0 && !YSDKCore.this.hasReportedLogin) {
                DeviceInfo2.initOaid(YSDKCore.this.application);
                YSDKCore.this.hasReportedLogin = true;
            }
        }
    }
}
