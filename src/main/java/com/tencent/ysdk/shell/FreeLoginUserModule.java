/*
 * Implements the user module for the cloud game environment. The constructor registers a CgSdk
 * event listener and tries to initialise the SDK. After that, login requests are posted as
 * messages to one of two looper-backed handlers, and both handlers run loginAsync. loginAsync
 * passes the current CGInfo to a mode-specific dispatcher. The dispatcher's callback turns the
 * outcome into a FreeLoginRet, stores it as the login record and forwards a copy to the registered
 * UserListener. launch and setCgInfo replace CGInfo and its CgLoginState together, and several
 * environment values are read from Android system properties.
 */
package com.tencent.ysdk.shell;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.gamematrixsdk.CgSdk;
import com.tencent.gamematrixsdk.CgSdkEvent;
import com.tencent.gamematrixsdk.msg.CloudInfo;
import com.tencent.gamematrixsdk.msg.DeviceInfo;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.dynamic.manager.PluginManager;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.WakeupRet;
import com.tencent.ysdk.shell.framework.YSDKCore;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class FreeLoginUserModule extends BaseModule implements GuestUserModule, com.tencent.ysdk.shell.CgUserInterface {
    /**
     * Receives each result built by notifyLoginResult; while it is null, results are still stored
     * as the login record but not delivered.
     */
    private UserListener userListener;
    /**
     * Last result passed to notifyLoginResult; logout clears it and getLoginRecord lazily replaces
     * a null with a default record.
     */
    private UserLoginRet loginRecord;
    /**
     * Starts as an empty CGInfo so loginAsync has a value to dispatch even before launch or
     * setCgInfo supplies one.
     */
    private CGInfo cgInfo = new CGInfo();
    /**
     * Tracks validity for the current cgInfo; it is rebuilt under the class lock whenever cgInfo
     * is replaced and reset by logout.
     */
    private CgLoginState loginState = new CgLoginState(cgInfo);

    /**
     * Turns each client event JSON string into a Command that is executed later on eventExecutor.
     */
    private ClientEventParser eventParser = new ClientEventParser();
    private Handler loginHandler;
    private Handler bgLoginHandler;
    /**
     * Becomes true only when listener registration itself did not throw, so initCgSdkIfNeeded
     * registers at most once per instance after a successful register.
     */
    private AtomicBoolean cgRegistered = new AtomicBoolean(false);
    /**
     * Result of the init attempt; loginWith and sendGameEvent refuse to call into CgSdk while it
     * is false.
     */
    private AtomicBoolean cgInitOk = new AtomicBoolean(false);
    /**
     * A single worker thread, so commands from client events run one at a time, in submission
     * order, on a thread separate from the SDK callback.
     */
    private Executor eventExecutor = Executors.newSingleThreadExecutor();
    /**
     * cgsdk 事件监听
     */
    protected CgSdkEvent cgEventListener = new CgSdkEvent() {

        /**
         * 端侧消息的回调接口
         */
        @Override
        public void onClientEvent(String eventJson) {
            Logger2.logInfo("YSDK_CG_LOGIN", "onClientEvent event is null " + (eventJson == null));
            try {
                // Only parsing and submission are covered by the catch below; an exception thrown
                // by command.execute surfaces on the executor thread, not here.
                final Command command = eventParser.parse(eventJson);
                // 在单独的线程中执行事件
                eventExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        command.execute();
                    }
                });
            } catch (Exception e) {
                Logger2.logError("YSDK_CG_LOGIN", e.getMessage());
            }
        }

        /**
         * 获取云端设备的id
         */
        @Override
        public void onCloudInfo(CloudInfo cloudInfo) {
            Logger2.logInfo("YSDK_CG_LOGIN", "onCloudInfo cloudInfo is null " + (cloudInfo == null));
            // The cloud and device info callbacks only log the received fields; nothing is stored
            // on the module.
            if (cloudInfo != null) {
                String deviceId = cloudInfo.deviceId;
                String identity = cloudInfo.identity;
                Logger2.logInfo("YSDK_CG_LOGIN", "onDeviceInfo: " + "deviceId= " + deviceId + "identity= " + identity);
            }
        }

        /**
         * 获取实时设备参数信息
         */
        @Override
        public void onDeviceInfo(DeviceInfo deviceInfo) {
            Logger2.logInfo("YSDK_CG_LOGIN", "onDeviceInfo deviceInfo is null " + (deviceInfo == null));
            if (deviceInfo != null) {
                String qimei = deviceInfo.qimei;
                String imei = deviceInfo.imei;
                String type = deviceInfo.type;
                String uevent = deviceInfo.uevent;
                String extra = deviceInfo.extra;
                Logger2.logInfo("YSDK_CG_LOGIN", "onDeviceInfo: " + "qimei= " + qimei + "imei= " + imei + "type= " + type + "uevent= " + uevent + "extra= " + extra);
            }
        }


    };
    /**
     * Receives the dispatcher's outcome for loginAsync and converts it into a FreeLoginRet for
     * notifyLoginResult.
     */
    private final LoginCallback loginCallback = new LoginCallback() {

        @Override
        public void onFail(int flag, String msg) {
            // A failure sets the state back to valid, so the validity check in onSuccess passes
            // for the next result.
            loginState.setValid(true);

            FreeLoginRet freeLoginRet = new FreeLoginRet();
            freeLoginRet.ret = -1;
            freeLoginRet.flag = flag;
            freeLoginRet.msg = msg;
            notifyLoginResult(freeLoginRet);

            // 登录云游戏失败上报
            Map<String, String> addition = new HashMap<>();
            addition.put("isCloudEnv", "1");
            // Reports with the current time in seconds; open_id comes from the freshly built
            // result, which this method does not set.
            ReportUtil.reportLoginFail(freeLoginRet.ret, "login fail", ePlatform.FreeLogin.val(),
                    freeLoginRet.open_id, addition, System.currentTimeMillis() / 1000,
                    true, ReportAction.Default, "");
        }

        @Override
        public void onSuccess(FreeLoginSession freeLoginSession) {
            CgLogger.logWarn("onLoginSucc loginMode= " + freeLoginSession.getLoginMode() + " , cgInfo= " + freeLoginSession.getCgInfo().toString());
            // A success arriving while the state is invalid is turned into a failure with flag
            // 103102, and that failure path also restores validity.
            if (!loginState.isValid()) {
                this.onFail(103102, "cgInfo is invalid");
            } else {
                // 自由登录
                if (PackageUtil.isFreeLoginMode(cgInfo.getLoginMode())) {
                    // The listener result is built from the session, and the free-login event is
                    // reported with the session's own start time.
                    FreeLoginRet freeLoginRet = FreeLoginRet.fromFreeLoginSession(freeLoginSession);
                    Logger2.logInfo("YSDK_CG_LOGIN", "freeLoginRet= " + freeLoginRet.toString());
                    notifyLoginResult(freeLoginRet);
                    reportFreeLoginEvent(freeLoginRet, freeLoginSession.getStartTime());
                    // 平台自由登录
                } else if (PackageUtil.isPlatformFreeMode(cgInfo.getLoginMode())) {
                    // Platform mode sends a fixed success with no session data and reports no
                    // free-login event.
                    FreeLoginRet freeLoginRet = new FreeLoginRet();
                    freeLoginRet.ret = 0;
                    freeLoginRet.flag = 0;
                    freeLoginRet.msg = "platform free login succ!";
                    notifyLoginResult(freeLoginRet);
                } else {
                    Logger2.logError("YSDK_CG_LOGIN", "not support this login mode " + cgInfo.getLoginMode());
                    // onFail already notifies the listener and sends the login-fail report; the
                    // separate FreeLoginRet below only feeds reportFreeLoginEvent with flag 8004,
                    // so both reports go out.
                    onFail(8004, "not support this login mode " + cgInfo.getLoginMode());

                    FreeLoginRet freeLoginRet = new FreeLoginRet();
                    freeLoginRet.ret = -1;
                    freeLoginRet.flag = 8004;
                    reportFreeLoginEvent(freeLoginRet, freeLoginSession.getStartTime());
                }

            }
        }

    };

    public FreeLoginUserModule() {
        init();
        CgLogger.logInfo("FreeLoginUserModule init start");
        // Both handlers are created before CgSdk registration, so login and loginWithMemory can
        // post messages as soon as the constructor returns; foreground logins use looper 0 and
        // background ones use looper 1.
        Looper loginLooper = YSDKCore.getInstance().getThreadLooper(0);
        loginHandler = new LoginHandler(loginLooper);
        Looper loginBgLooper = YSDKCore.getInstance().getThreadLooper(1);
        bgLoginHandler = new BgLoginHandler(loginBgLooper);
        initCgSdkIfNeeded();
        CgLogger.logInfo("FreeLoginUserModule init finish");
    }

    /*
     *  获取云游戏渠道号
     */
    private String getCloudChannelIdInner() {
        // Not cached, unlike the other property readers: each call reads the property again, and a
        // null value or any exception yields an empty string.
        String cloudChannelId = "";
        try {
            cloudChannelId = getSystemProperty("vendor.ysdk.channel", "");
            Logger2.logInfo("YSDK_CG_LOGIN", "cloudChannelId= " + cloudChannelId);
            if (cloudChannelId == null) {
                cloudChannelId = "";
            }
        } catch (Exception e) {
            Logger2.logError("YSDK_CG_LOGIN", "getCloudChannelIdInner exception " + e.getMessage());
            cloudChannelId = "";
        }
        return cloudChannelId;
    }

    /**
     * 云游戏平台ID
     */
    private String platformId;

    private String getCloudPlatformIdInner() {
        Logger2.logInfo("YSDK_CG_LOGIN", "getCloudPlatformIdInner");
        // Returns the cached id once it is non-empty; an empty property value is stored but not
        // treated as cached, so the next call reads it again.
        if (!TextUtils.isEmpty(platformId)) {
            return platformId;
        }
        try {
            platformId = getSystemProperty("javaprop.platformid", "");
            Logger2.logInfo("YSDK_CG_LOGIN", "platformId= " + platformId);
            if (platformId == null) {
                platformId = "";
            }
            return platformId;
        } catch (Exception e) {
            // 读取失败，直接return ""
        }
        return "";
    }

    /**
     * Synchronized so concurrent callers never run CgSdk init at the same time;
     * UnsatisfiedLinkError and NoSuchMethodError are caught along with exceptions, and any of them
     * yields false instead of propagating.
     */
    private synchronized boolean tryInitCgSdk() {
        boolean ok = false;
        try {
            // 初始化CgSdk
            CgSdk.getInstance().init();
            ok = true;
        } catch (UnsatisfiedLinkError | NoSuchMethodError | Exception e) {
            CgLogger.logWarn("initCgSdk " + e.getMessage());
        }
        return ok;
    }

    private void loginAsync() {
        CgLogger.logInfo("free login OK-loginAsync");
        Map<String, String> addition = new HashMap<>();
        // A null cgInfo is reported straight to the listener with ret 1 and flag 103102, and no
        // dispatch happens.
        if (cgInfo == null) {
            Logger2.logError("YSDK_LOGIN", "cgInfo is null");
            FreeLoginRet freeLoginRet = new FreeLoginRet();
            freeLoginRet.ret = 1;
            freeLoginRet.flag = 103102;
            freeLoginRet.msg = "cgInfo is null";
            notifyLoginResult(freeLoginRet);
            return;
        }
        addition.put("cloudLoginMode", String.valueOf(cgInfo.getLoginMode()));

        ePlatform platform = cgInfo.getPlatform();
        // The dispatcher chosen by login mode performs the login and then calls loginCallback; the
        // report below runs once login returns, whether or not the callback has fired yet, and
        // only in free-login mode.
        LoginDispatcher.forMode(cgInfo.getLoginMode()).login(cgInfo, loginCallback);
        if (PackageUtil.isFreeLoginMode(cgInfo.getLoginMode())) {
            LoginReporter.report(0, "1", platform);
        }
    }

    private void registerCgEvent() {
        Logger2.logInfo("YSDK_CG_LOGIN", "registerCgEvent");
        // Registration comes before init, so the listener is in place when init runs. If register
        // throws, cgRegistered stays false and the next initCgSdkIfNeeded retries. A failed init
        // still marks registration as done, with cgInitOk false.
        try {
            CgSdk.getInstance().register(cgEventListener);
            boolean ok = tryInitCgSdk();
            cgInitOk.set(ok);
            cgRegistered.set(true);
            // Sent even after a failed init; any error from this send is caught inside
            // sendCgInitResultEvent.
            sendCgInitResultEvent(); // 上报初始化结果

        } catch (UnsatisfiedLinkError | NoSuchMethodError | Exception e) {
            CgLogger.logWarn("registerCgEvent " + e.getMessage());
        }
    }

    private void sendCgInitResultEvent() {
        Logger2.logInfo("YSDK_CG_LOGIN", "sendYsdkCgInitResultRemoteEvent");
        // ysdk 上报初始化结果
        try {
            // The payload carries the YSDK version and the loaded plugin version, the latter
            // converted to a string.
            RemoteEvent remoteEvent = new RemoteEventBuilder.Builder()
                    .withSdkVersion(YSDKCore.getInstance().getSdkVersion())
                    .withPluginVersion(String.valueOf(PluginManager.getInstance().getLoadedPluginVersion()))
                    .build();
            CgSdk.getInstance().sendGameEvent(remoteEvent.getPayload());
        } catch (UnsatisfiedLinkError | NoSuchMethodError | Exception e) {
            CgLogger.logWarn("registerCgEvent " + e.getMessage());
        }
    }

    private static String getSystemProperty(String key, String defaultValue) {
        try {
            // android.os.SystemProperties is reached through reflection; any failure, including a
            // missing class or method, is logged and defaultValue is returned.
            return (String) Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class, String.class).invoke(null, key, defaultValue);
        } catch (Exception e) {
            Logger2.logError("YSDK_CG_LOGIN", "getSysProperty fail " + e.getMessage());
            e.printStackTrace();
            return defaultValue;
        }
    }

    private void notifyLoginResult(FreeLoginRet freeLoginRet) {
        // A null result becomes a failure with ret 1 and flag 3104, so a record is stored and
        // delivered either way.
        if (freeLoginRet == null) {
            freeLoginRet = new FreeLoginRet();
            freeLoginRet.ret = 1;
            freeLoginRet.flag = 3104;
            freeLoginRet.msg = "notify game login ret is null";
        }
        freeLoginRet.setLoginType(UserLoginRet.LOGIN_TYPE_AUTH);
        // The stored record is the FreeLoginRet itself, while the listener receives a separate
        // UserLoginRet copy with the platform set explicitly.
        loginRecord = freeLoginRet;

        UserLoginRet userLoginRet = new UserLoginRet();
        userLoginRet.copy(loginRecord);
        userLoginRet.platform = freeLoginRet.platform;
        // The token of type 6 gets type 3 when the platform equals the WX value and 1 otherwise;
        // getTokenByType(6) must return a token here because its field is written directly.
        userLoginRet.getTokenByType(6).type = (userLoginRet.platform == ePlatform.WX.val()) ? 3 : 1;
        if (this.userListener != null) {
            this.userListener.OnLoginNotify(userLoginRet);
        }
    }

    public static void reportFreeLoginEvent(FreeLoginRet freeLoginRet, long startTime) {
        Logger2.logInfo("reportFreeLoginEvent");
        Map<String, String> addition = new HashMap<>();
        // If building the map throws, the entries already added are still sent by the report
        // below.
        try {
            addition.put("isCloudEnv", "1");
            addition.put("isFirst", String.valueOf(freeLoginRet.getUserType()));
            addition.put("channel", YSDKCore.getInstance().getSdkId());
            addition.put("regChannel", freeLoginRet.getRegChannel());
            addition.put("offerid", YSDKCore.getInstance().getOfferId());

        } catch (Exception e) {
            Logger2.logInfo("sandbox", e);
        }
        // The result's flag, not its ret, is reported as the code, and startTime is passed through
        // unchanged.
        ReportUtil.report("YSDK_User_Login_LocalLogin_FREELOGIN", freeLoginRet.flag, freeLoginRet.msg, 7, freeLoginRet.open_id,
                addition, startTime, true);
    }

    @Override
    public UserLoginRet getLaunchRecord() {
        // Like handleIntent and getPlatformObject, this unsupported entry point only logs and
        // returns null.
        Logger2.logDebug("YSDK_DOCTOR", "Free login don't support getLaunchRecord!");
        return null;
    }

    /**
     * 初始化cgsdk
     */
    public void initCgSdkIfNeeded() {
        CgLogger.logInfo("initCGSdk");
        // Only cgRegistered is checked, so a registration that succeeded but whose init failed is
        // not attempted again.
        if (!cgRegistered.get()) {
            registerCgEvent();
        } else {
            CgLogger.logWarn("cgsdk had init");
        }
    }

    @Override
    public WakeupRet handleIntent(Intent intent) {
        Logger2.logDebug("YSDK_DOCTOR", "Free login don't support handleIntent!");
        return null;
    }

    @Override
    public void logout() {
        Logger2.logInfo("YSDK", "Free logout!");
        // The record is cleared outside the lock; the state reset takes the class lock, which
        // launch and setCgInfo also use when they replace the state.
        loginRecord = null;
        synchronized (FreeLoginUserModule.class) {
            loginState.reset(true);
        }
    }

    @Override
    public void setUserListener(UserListener listener) {
        this.userListener = listener;
    }

    @Override
    public void queryUserInfo(UserRelationListener loginRelationListener) {
        Logger2.logDebug("YSDK_DOCTOR", "Free login don't support queryUserInfo!");
        if (loginRelationListener != null) {
            // The listener is answered at once with null instead of being left waiting.
            loginRelationListener.OnRelationNotify(null);
        }
    }

    @Override
    public void launch(CGInfo cfg) {
        // cgInfo is set before login posts its message, so loginAsync on the handler thread works
        // on this configuration.
        this.cgInfo = cfg;
        synchronized (FreeLoginUserModule.class) {
            loginState = new CgLoginState(cfg);
        }
        CgLogger.logWarn("launch cgInfo= " + cfg.toString());
        login();
    }

    /**
     * 当前是否支持使用该平台登录
     *
     * @param platform WX, QQ, PHONE
     */
    @Override
    public boolean loginWith(ePlatform platform) {
        Logger2.logInfo("YSDK_CG_LOGIN", "loginWith " + platform.pfStr());
        String strPlatform;
        // QQ, WX and Phone are mapped to the platform strings that CgLoginChecker expects. Any
        // other platform is rejected at once and also reported to the listener as a failure with
        // flag 8002.
        if (platform == ePlatform.QQ) {
            strPlatform = "qq";
        } else if (platform == ePlatform.WX) {
            strPlatform = "wechat";
        } else if (platform == ePlatform.Phone) {
            strPlatform = "phone";
        } else {
            FreeLoginRet freeLoginRet = new FreeLoginRet();
            freeLoginRet.ret = -1;
            freeLoginRet.flag = 8002;
            freeLoginRet.msg = "暂不支持此" + platform.pfStr() + "类型的平台登录";
            notifyLoginResult(freeLoginRet);
            return false;
        }
        boolean ok = false;
        try {
            // Returns false without asking the checker when init failed; the checker is created
            // lazily on the first call that passes this check.
            if (!cgInitOk.get()) {
                Logger2.logError("YSDK_CG_LOGIN", "loginWith but cgSdk not init succ");
                return false;
            }
            if (cgLoginChecker == null) {
                cgLoginChecker = new CgLoginChecker();
            }
            // If the checker throws, ok stays false.
            ok = cgLoginChecker.loginWith(strPlatform);
            Logger2.logInfo("YSDK_CG_LOGIN", "loginWith finish isSupportCgLogin= " + ok);
        } catch (UnsatisfiedLinkError | NoSuchMethodError | Exception e) {
            CgLogger.logError("loginWith " + e.getMessage());
        }
        return ok;
    }

    @Override
    public UserLoginRet getLoginRecord() {
        Logger2.logInfo("YSDK", "Free login getLoginRecord");
        // Never returns null: before any login, or after logout, a new record with platform 8 is
        // created, kept and returned.
        if (loginRecord == null) {
            loginRecord = new UserLoginRet();
            loginRecord.platform = 8;
        }
        return loginRecord;
    }

    @Override
    public void loginWithCloudRecord(UserLoginRet virtualRegister) {
        Logger2.logDebug("YSDK_DOCTOR", "Free login don't support loginWithCloudRecord!");
    }

    @Override
    public void setCgInfo(CGInfo cgInfo) {
        // Same replacement as launch, but no login is started.
        this.cgInfo = cgInfo;
        synchronized (FreeLoginUserModule.class) {
            loginState = new CgLoginState(cgInfo);
        }
    }

    @Override
    public void loginWithLocalRecord(boolean isReLogin) {
        Logger2.logInfo("YSDK_LOGIN", "Free login loginWithLocalRecord");
        Message msg = new Message();
        // Behaves exactly like login: posts message 1 to the looper-0 handler.
        msg.what = 1;// 请求login
        loginHandler.sendMessage(msg);
    }

    @Override
    public boolean canUseH5Pay() {
        //判断能否使用h5支付的入口
        String useH5PayStr = DeviceInfo2.getSystemProperty("javaprop.ysdk.canuseh5pay", "true");
        Logger2.logInfo("YSDK_CG_LOGIN", "canUseH5Pay= " + useH5PayStr);
        // The default is "true", so H5 pay is allowed while the property is unset; any other
        // value, including a different letter case, disables it.
        return "true".equals(useH5PayStr);
    }

    private String clientOfferId; //支付id

    @Override
    public String getClientOfferId() {
        Logger2.logInfo("YSDK_CG_LOGIN", "getClientOfferId");
        // Cached only once non-empty; an empty or failed read is retried on the next call.
        if (!TextUtils.isEmpty(clientOfferId)) {
            return clientOfferId;
        }

        try {
            clientOfferId = getSystemProperty("javaprop.client_offerid", "");
            Logger2.logInfo("YSDK_CG_LOGIN", "clientOfferId= " + clientOfferId);
            if (clientOfferId == null) {
                clientOfferId = "";
            }
            return clientOfferId;
        } catch (Exception e) {
            return "";
        }
    }

    private String clientOpenId;

    @Override
    public String getClientOpenId() {
        Logger2.logInfo("YSDK_CG_LOGIN", "getClientOpenId");
        if (!TextUtils.isEmpty(clientOpenId)) {
            return clientOpenId;
        }
        try {
            clientOpenId = getSystemProperty("javaprop.client_openid", "");
            Logger2.logInfo("YSDK_CG_LOGIN", "clientOfferId= " + clientOfferId);
            if (clientOpenId == null) {
                clientOpenId = "";
            }
            return clientOpenId;
        } catch (Exception e) {
            return "";
        }
    }

    private String cloudBizId;

    @Override
    public String getCloudBizId() {
        Logger2.logInfo("YSDK_CG_LOGIN", "getCloudBizId");
        if (!TextUtils.isEmpty(cloudBizId)) {
            return cloudBizId;
        }
        try {
            cloudBizId = getSystemProperty("javaprop.gamematrix.bizid", "");
            Logger2.logInfo("YSDK_CG_LOGIN", "getCloudBizId= " + cloudBizId);
            // Unlike the other readers, a null read leaves the field null and falls through to
            // return an empty string.
            if (cloudBizId != null) {
                return cloudBizId;
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }

    /**
     * 获取云游戏渠道号（非云环境内获取始终返回空字符）
     */
    @Override
    public String getCloudChannelId() {
        try {
            CgSdk cgSdk = CgSdk.getInstance();
            // Returns an empty string outside the cloud environment and also when the CgSdk call
            // throws an exception or linkage error.
            boolean isCloudEnv = cgSdk != null && cgSdk.isCloudGameEnv();
            if (isCloudEnv) {
                return getCloudChannelIdInner();
            }
        } catch (Exception | UnsatisfiedLinkError e) {
        }
        return "";
    }


    /**
     * 获取云游戏平台系统ID
     */
    @Override
    public String getCloudPlatformId() {
        try {
            boolean isCloudEnv = CgSdk.getInstance().isCloudGameEnv();
            if (isCloudEnv) {
                return getCloudPlatformIdInner();
            }
        } catch (Exception | UnsatisfiedLinkError e) {
        }
        return "";
    }

    private String linkId;

    /**
     * 获取云环境的linkId（非云环境内返回空字符）
     */
    @Override
    public String getLinkId() {
        // Once non-empty, linkId is returned from the cache without checking the cloud environment
        // again.
        if (!TextUtils.isEmpty(linkId)) {
            return linkId;
        }
        try {
            boolean isCloudEnv = CgSdk.getInstance().isCloudGameEnv();
            if (isCloudEnv) {
                linkId = getSystemProperty("javaprop.linkid", "");
                return linkId != null ? linkId : "";
            }
        } catch (Exception | UnsatisfiedLinkError e) {

        }
        return "";
    }


    /**
     * 获取云设备支持的登录平台
     */
    @Override
    public int getSupportLoginPlatforms() {
        int loginPlatforms = 0;
        try {
            // An unset or non-numeric property, such as the default "", makes parseInt throw; that
            // is logged, and the result stays 0.
            loginPlatforms = Integer.parseInt(getSystemProperty("javaprop.ysdk.loginplatforms", ""));
        } catch (Exception e) {
            Logger2.logError("YSDK_CG_LOGIN", "getLoginPlatforms fail " + e.getMessage());
        }
        Logger2.logInfo("YSDK_CG_LOGIN", "getLoginPlatforms loginPlatforms " + loginPlatforms);

        return loginPlatforms;
    }

    /***
     * 是否是云端环境
     */
    @Override
    public boolean isCloudEnv() {
        boolean isCloudEnv = false;
        try {
            CgSdk cgSdk = CgSdk.getInstance();
            // Any failure to reach CgSdk, including linkage errors, leaves the result false.
            isCloudEnv = cgSdk.isCloudGameEnv();
        } catch (UnsatisfiedLinkError | NoSuchMethodError | Exception e) {
        }
        return isCloudEnv;
    }

    @Override
    public void loginWithMemory() {
        Logger2.logInfo("YSDK_LOGIN", "Free login OK-login");
        Message msg = new Message();
        // Posts message 2 to the looper-1 handler, which runs the same loginAsync as login but on
        // the other thread.
        msg.what = 2;
        bgLoginHandler.sendMessage(msg);
    }

    /**
     * 不处理返回结果
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger2.logInfo("YSDK_LOGIN", "requestCode=" + requestCode + ", resultCode=" + resultCode + ", data=" + data);
        return false;
    }

    @Override
    public void sendGameEvent(String payload) {
        CgLogger.logInfo("sendGameEvent");
        try {
            // Events are dropped, not queued, while init has not succeeded.
            if (!cgInitOk.get()) {
                Logger2.logError("YSDK_CG_LOGIN", "cgSdk init fail");
                return;
            }
            CgSdk.getInstance().sendGameEvent(payload);

            CgLogger.logInfo("sendGameEvent finish");
        } catch (UnsatisfiedLinkError | NoSuchMethodError | Exception e) {
            CgLogger.logWarn("sendGameEvent " + e.getMessage());
        }
    }

    //云游戏登录
    @Override
    public void login() {
        Logger2.logInfo("YSDK_LOGIN", "Free login OK-login");
        Message msg = new Message();
        msg.what = 1;// 请求login
        loginHandler.sendMessage(msg);
    }

    @Override
    public Object getPlatformObject() {
        Logger2.logDebug("YSDK_DOCTOR", "Free login don't support getPlatformObject!");
        return null;
    }

    @Override
    public void loginWithLaunchRecord() {
        Logger2.logDebug("YSDK_DOCTOR", "Free login don't support loginWithLaunchRecord!");
    }

    // 在独立线程中处理登录
    private class LoginHandler extends Handler {
        public LoginHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only message 1 is handled here; other codes are ignored, just as BgLoginHandler
            // handles only message 2.
            switch (msg.what) {
                case 1:
                    Logger2.logInfo("YSDK_LOGIN", "loginAsync");
                    loginAsync();
                    break;
            }
        }
    }

    private class BgLoginHandler extends Handler {
        public BgLoginHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    Logger2.logInfo("YSDK_LOGIN", "loginAsync in bg");
                    loginAsync();
                    break;
            }
        }
    }

    /**
     * Created lazily by loginWith, and only after init has succeeded.
     */
    private CgLoginChecker cgLoginChecker;


}
