/*
 * Exposes the SDK's public entry points as static methods that log the call and forward it to
 * singleton services. YSDKCore handles init, activity lifecycle and app information, UserApiFacade
 * handles login state, PayApi handles purchases, and AntiAddictFacade handles play-time limits;
 * further getters hand out other module singletons typed as their interfaces. The class keeps no
 * state of its own, and all state lives in those singletons. Many user-facing calls first pass
 * their own name to TipPrinter.warnInitNotCalled. Many wrappers catch Exception and return false,
 * null or an empty string instead, so module errors reach the caller only as that fallback value.
 */
package com.tencent.ysdk.shell.framework;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.dynamic.manager.IPluginDownloadApi;
import com.tencent.ysdk.framework.dynamic.manager.LoadedPluginInfo;
import com.tencent.ysdk.framework.login.IYsdkLoginCallback;
import com.tencent.ysdk.framework.login.YsdkLoginConfig;
import com.tencent.ysdk.libware.file.Logger;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.listener.QueryCertificationCallback;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.antiaddiction.model.CertificationRect;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.cloud.ICloudSettingApi;
import com.tencent.ysdk.module.icon.IIconApi;
import com.tencent.ysdk.module.immersiveicon.IImmersiveIconApi;
import com.tencent.ysdk.module.launchgift.ILaunchGiftApi;
import com.tencent.ysdk.module.msgbox.IMsgBoxApi;
import com.tencent.ysdk.module.pay.PayBuyGoodsPara;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.share.IShareApi;
import com.tencent.ysdk.module.share.ShareApi;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.stat.IDelayReportApi;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.impl.freelogin.IFreeLoginUserApi;
import com.tencent.ysdk.shell.ReportAction;
import com.tencent.ysdk.shell.MsgBoxApiImpl;
import com.tencent.ysdk.shell.TipPrinter;
import com.tencent.ysdk.shell.ReportUtil;
import com.tencent.ysdk.shell.EventManager;
import com.tencent.ysdk.shell.BackgroundTaskRunner;
import com.tencent.ysdk.shell.DebugIconManager;
import com.tencent.ysdk.shell.ImmersiveIconManager;
import com.tencent.ysdk.shell.UserApiFacade;
import com.tencent.ysdk.shell.BuglyApi;
import com.tencent.ysdk.shell.StorageUtils;
import com.tencent.ysdk.shell.FreeLoginManager;
import com.tencent.ysdk.shell.CloudSettings;
import com.tencent.ysdk.shell.PayApi;
import com.tencent.ysdk.shell.WxQrCodeAuthPresenter;
import com.tencent.ysdk.shell.LaunchGiftManager;
import com.tencent.ysdk.shell.DeviceInfo2;
import com.tencent.ysdk.shell.IconApiProxy;
import com.tencent.ysdk.shell.PluginDownloader;
import com.tencent.ysdk.shell.IconWindowManager;
import com.tencent.ysdk.shell.StatFacade;
import com.tencent.ysdk.shell.AntiAddictFacade;

import java.util.HashMap;
import java.util.Map;

public final class YSDKInnerApi {

    public static void handleIntent(Intent intent) {
        Logger.d("YSDK", "handleIntent");
        // The intent is passed to YSDKCore unchanged; nothing is checked here.
        YSDKCore.getInstance().handleIntent(intent);
    }

    /**
     * 初始化，不由ysdk自动登录
     */
    public static void init() {
        // The no-argument form is the same as init(false), so automatic login is off and the
        // caller must call autoLogin itself.
        Logger.d("YSDK", "init");
        init(false);
    }

    /**
     * 插件的初始化
     */
    public static void init(Application application, LoadedPluginInfo info) {
        Log.d("YSDK", "init: ");
        // Plugin initialization attaches the plugin's Application and loaded info to YSDKCore
        // instead of running initialize, so it takes no auto-login flag.
        YSDKCore.getInstance().attachPlugin(application, info);

    }

    /**
     * 可以从外部表明 ysdk init 时是否需要自动登录，传false表明不在ysdk里面隐式进行自动登录，需要开发者自己调自动登录的接口
     *
     * @param autoLoginByYSDK 是否由ysdk自动登录
     */
    public static void init(boolean autoLoginByYSDK) {
        Logger.d("YSDK", "init autoLoginByYSDK " + autoLoginByYSDK);
        // The error-level log is only a reminder; initialization still goes ahead with auto-login
        // disabled.
        if (!autoLoginByYSDK) {
            Logger.e("YSDK", "调用了YSDKApi.init(false)将关闭ysdk的自动登录能力，开发者需要手动调用YSDKApi.autoLogin()进行自动登录，避免因为登录态过期导致支付失败等问题");
        }
        YSDKCore.getInstance().initialize(autoLoginByYSDK);
    }

    /**
     * 接口描述:获取ysdk的版本号
     *
     * @return ysdk版本号
     */
    public static String getVersion() {
        Logger.d("YSDK", "getVersion");
        return YSDKCore.getInstance().getSdkVersion();
    }

    /**
     * 接口描述:获取具体第三方平台的版本号
     *
     * @param platform 平台
     * @return 第三方平台版本号
     */
    public static String getPlatformAppVersion(ePlatform platform) {
        Logger.d("YSDK", "getPlatformAppVersion");
        return YSDKCore.getInstance().getPlatformAppVersion(platform);
    }

    /**
     * 接口描述:获取ysdk第三方渠道id
     *
     * @return 渠道id
     */
    public static String getChannelId() {
        Logger.d("YSDK", "getChannelId");
        // The channel id comes from YSDKCore.getSdkId, not straight from ChannelManager.
        return YSDKCore.getInstance().getSdkId();
    }

    /**
     * 接口描述:发送一次配置请求
     */
    public static void sendConfigRequest() {
        Logger.d("YSDK", "sendConfigRequest");
        // 刷新一下云控
        YSDKCore.getInstance().refreshCloudSettings();
    }

    /**
     * 接口描述:当前应用是否是debug版本
     */
    public static boolean isDebugVersion() {
        try {

            // Any exception from the check is printed and reported as false, so callers cannot
            // tell a failure from a release build.
            return YSDKCore.getInstance().isDebugLogEnabled();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isExternalStorageAvailable(Context context) {
        try {
            // The same pattern applies: an exception from the storage check is printed and treated
            // as unavailable storage.
            return StorageUtils.canUseExternalStorage(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 设置主Activity
     */
    public static void setMainActivity(String actName) {
        Logger.d("YSDK", "setMainActivity");
        YSDKCore.getInstance().setMainActivity(actName);
    }

    /**
     * 设置listener
     */
    public static void setUserListener(UserListener listener) {
        Logger.d("YSDK", "setUserListener");
        UserApiFacade.getInstance().setUserListener(listener);
    }

    /**
     * 设置bugly监听器
     */
    public static void setBuglyListener(BuglyListener listener) {
        Logger.d("YSDK", "setBuglyListener");
        BuglyApi.getInstance().setBuglyListener(listener);
    }

    /****************************用户登录态相关接口***********************************/
    /**
     * 接口描述:用户登录，传入指定登录平台
     *
     * @param platform 登录平台
     */
    public static void login(ePlatform platform) {
        Logger.d("YSDK", "login");
        TipPrinter.warnInitNotCalled("login");
        // platform.name() runs before the facade call, so a null platform throws
        // NullPointerException here.
        Logger.d("YSDK_LOGIN_CORE", "login " + platform.name());
        UserApiFacade.getInstance().login(platform);

    }

    public static void autoLogin() {
        Log.d("YSDK", "autoLogin");
        TipPrinter.warnInitNotCalled("autoLogin");
        // Auto-login maps to the facade's localLogin; no platform is passed in.
        UserApiFacade.getInstance().localLogin();
    }

    /**
     * 接口描述:切换用户
     */
    public static boolean switchUser(boolean b) {
        Logger.d("YSDK", "switchUser");
        TipPrinter.warnInitNotCalled("switchUser");
        return UserApiFacade.getInstance().switchUser(b);
    }

    /**
     * 接口描述:获取登录用户信息
     */
    public static UserLoginRet getLoginRecord() {
        Logger.d("YSDK", "getLoginRecord");
        TipPrinter.warnInitNotCalled("getLoginRecord");
        return UserApiFacade.getInstance().getLoginRecord();
    }

    /**
     * 接口描述:获取登录用户信息
     *
     * @param userLoginRet 回包信息
     */
    public static int getLoginRecord(UserLoginRet userLoginRet) {
        Logger.d("YSDK", "getLoginRecord");
        TipPrinter.warnInitNotCalled("getLoginRecord");
        // This overload fills the caller's object and returns the facade's int result, unlike the
        // no-argument form, which returns a record.
        return UserApiFacade.getInstance().fillLoginRecord(userLoginRet);
    }

    /**
     * 该接口现在没有任何实现逻辑，已经废弃
     * 请使用新的接口getLoginRecord(UserLoginRet object);
     */
    @Deprecated
    public static int getLoginRecordWithAutoLogin(UserLoginRet userLoginRet) {
        Logger.d("YSDK_LOGIN", "getLoginRecordWithAutoLogin");
        // Performs no lookup. It always writes code 7001 and a notice into the passed object and
        // returns 7001; a null argument throws NullPointerException.
        userLoginRet.ret = 7001;
        userLoginRet.msg = "此方法已废弃;云游戏的自动登录能力已经整合到YSDKApi.autoLogin()中";
        return 7001;
    }


    /**
     * 接口描述:获取pf字段
     */
    public static String getPf() {
        Logger.d("YSDK", "getPf");
        TipPrinter.warnInitNotCalled("getPf");
        // Each call fetches the whole login record and returns one field. getPfKey works the same
        // way with pf_key.
        return UserApiFacade.getInstance().getLoginRecord().pf;
    }

    /**
     * 接口描述:获取pfkey字段
     */
    public static String getPfKey() {
        Logger.d("YSDK", "getPfKey");
        TipPrinter.warnInitNotCalled("getPfKey");
        return UserApiFacade.getInstance().getLoginRecord().pf_key;
    }

    /**
     * 接口描述:查询用户信息
     *
     * @param platform        平台
     * @param relationListner 通过此参数回调查询结果
     */
    public static void queryUserInfo(ePlatform platform, UserRelationListener relationListner) {
        Logger.d("YSDK", "queryUserInfo");
        TipPrinter.warnInitNotCalled("queryUserInfo");
        UserApiFacade.getInstance().queryUserInfo(platform, relationListner);
    }

    public static void queryUserInfo(ePlatform platform) {
        Logger.d("YSDK", "queryUserInfo");
        TipPrinter.warnInitNotCalled("queryUserInfo");
        // Passing null means no listener receives the query result.
        UserApiFacade.getInstance().queryUserInfo(platform, null);
    }

    /**
     * 接口描述:获取支付参数pid
     */
    public static String getPayProductId(boolean isCanChange, PayItem item, String extendInfo, String serviceCode) {
        Logger.d("YSDK", "getPayProductId");
        TipPrinter.warnInitNotCalled("getPayProductId");
        return PayApi.getInstance().getPayProductId(isCanChange, item, extendInfo, serviceCode);
    }

    /****************************
     * 支付相关接口
     ***********************************/
    public static void buyGoods(PayBuyGoodsPara para, PayListener payListener) {
        Logger.d("YSDK", "buyGoods");
        TipPrinter.warnInitNotCalled("buyGoods");
        // The four purchase overloads map to different PayApi methods: a parameter object, an item
        // with serial sign, or a game order for buyGoods, and a separate recharge method for the
        // same order-style arguments.
        PayApi.getInstance().buyGoods(para, payListener);
    }


    public static void buyGoods(String outSerialNoSign, PayItem item, String extendInfo, byte[] payEmailGiftInfo, boolean isCanChange, String goodMetaData, String serviceCode, PayListener listener) {
        Logger.d("YSDK", "buyGoods");
        TipPrinter.warnInitNotCalled("buyGoods");
        PayApi.getInstance().buyGoodsWithItem(outSerialNoSign, item, extendInfo, payEmailGiftInfo, isCanChange, goodMetaData, serviceCode, listener);

    }

    public static void buyGoods(String gameOrder, String uin, boolean isCanChange, byte[] payEmailGiftInfo, String sign, PayListener listener) {
        Logger.d("YSDK", "buyGoods");
        TipPrinter.warnInitNotCalled("buyGoods");
        PayApi.getInstance().buyGoodsByOrder(gameOrder, uin, isCanChange, payEmailGiftInfo, sign, listener);

    }

    public static void recharge(String gameOrder, String uin, boolean isCanChange, byte[] payEmailGiftInfo, String sign, PayListener listener) {
        Logger.d("YSDK", "recharge");
        TipPrinter.warnInitNotCalled("recharge");
        PayApi.getInstance().recharge(gameOrder, uin, isCanChange, payEmailGiftInfo, sign, listener);

    }

    /**
     * 接口描述:上报防沉迷执行结果
     *
     * @param packageName    防沉迷类型
     * @param inGameDuration 今日游戏时长
     */
    public static void reportAntiAddictExecute(final AntiAddictRet packageName, final long inGameDuration) {
        Logger.d("YSDK", "reportAntiAddictExecute");
        TipPrinter.warnInitNotCalled("reportAntiAddictExecute");
        try {
            // An exception is only printed; the caller gets no failure signal.
            AntiAddictFacade.getInstance().handleTimeLimit(packageName, inGameDuration);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分发管道事件
     */
    public static Map pipeEventDispatchEvent(int cmd, Map paramsJsonString) {
        try {

            // Returns null when dispatch throws, so callers must treat null as a possible result
            // in addition to whatever dispatchEvent returns.
            return EventManager.getInstance().dispatchEvent(cmd, paramsJsonString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /****************************
     * debugTool接口
     ***********************************/

    /**
     * debug显示图片
     */
    public static void showDebugIcon(Activity activity) {
        Logger.d("YSDK", "showDebugIcon");
        // Unlike most calls here, this has no init warning and no exception handling.
        DebugIconManager.getInstance().showDebugIcon(activity);
    }

    public static String getQImei36() {
        Logger.d("YSDK", "getQImei36");
        TipPrinter.warnInitNotCalled("getQImei36");
        // Starts as an empty string, so if DeviceInfo2 throws, the exception is dropped without
        // logging and "" is returned. A null from DeviceInfo2 is passed through as null.
        String qimei = "";
        try {
            qimei = DeviceInfo2.getQimei36();
        } catch (Exception e) {
        }

        return qimei;
    }

    public static String getQImei() {
        Logger.d("YSDK", "getQImei");
        TipPrinter.warnInitNotCalled("getQImei");
        String qimei = "";
        try {
            // The same fallback as getQImei36 applies, using the shorter id.
            qimei = DeviceInfo2.getQimei16();
        } catch (Exception e) {
        }
        return qimei;
    }

    public static String getOAID() {
        Logger.d("YSDK", "getOAID");
        TipPrinter.warnInitNotCalled("getOAID");
        String oaid = "";
        try {
            // The same fallback applies: "" when the lookup throws.
            oaid = DeviceInfo2.getOaid();
        } catch (Exception e) {
        }
        return oaid;
    }


    public static boolean setAntiAddictGameStart() {
        Logger.d("YSDK", "setAntiAddictGameStart");
        TipPrinter.warnInitNotCalled("setAntiAddictGameStart");
        try {
            // An exception yields false, the same value as a false result from the facade.
            return AntiAddictFacade.getInstance().onGameStart();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean setAntiAddictGameEnd() {
        Logger.d("YSDK", "setAntiAddictGameEnd");
        TipPrinter.warnInitNotCalled("setAntiAddictGameEnd");
        try {
            // Used both by callers directly and by logout. Because exceptions are caught here, a
            // failure does not stop the logout sequence.
            return AntiAddictFacade.getInstance().onGameStop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 注册防沉迷管理的listener，
     *
     * @param listener 防沉迷管理的listener
     */
    public static void setAntiAddictListener(AntiAddictListener listener) {
        Logger.d("YSDK", "setAntiAddictListener");
        TipPrinter.warnInitNotCalled("setAntiAddictListener");
        try {
            // Exceptions are printed and swallowed, so a failed registration is silent.
            AntiAddictFacade.getInstance().addListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 接口描述:设置防沉迷弹框中注册窗口关闭时的监听器
     */
    public static void setRegisterWindowCloseListener(AntiRegisterWindowCloseListener listener) {
        Logger.d("YSDK", "setRegisterWindowCloseListener");
        TipPrinter.warnInitNotCalled("setRegisterWindowCloseListener");
        try {
            AntiAddictFacade.getInstance().setRegisterWindowCloseListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 接口描述:查询实名认证信息，查询异常时回调失败结果
     */
    public static void queryCertification(QueryCertificationCallback callback) {
        Logger.d("YSDK", "queryCertification");
        TipPrinter.warnInitNotCalled("queryCertification");
        try {
            AntiAddictFacade.getInstance().queryCertification(callback);
        } catch (Exception e) {
            // When the query throws, the callback still fires, with code -1 and a failure message,
            // so the caller gets an answer. A null callback makes this line throw out of the catch
            // block.
            callback.onQueryCertification(new CertificationRect(-1, "query certification fail"));
        }
    }

    public static void onCreate(Activity activity) {
        Logger.d("YSDK", "onCreate");
        // Attaches the activity to YSDKCore; the other lifecycle calls below forward the same way.
        YSDKCore.getInstance().attachActivity(activity);
    }

    public static void onResume(Activity act) {
        Logger.d("YSDK", "onResume");
        YSDKCore.getInstance().onActivityResume(act);
    }

    public static void onPause(Activity act) {
        Logger.d("YSDK", "onPause");
        YSDKCore.getInstance().onActivityPause(act);
    }

    public static void onDestroy(Activity activity) {
        Logger.d("YSDK", "onDestroy");
        YSDKCore.getInstance().onActivityDestroy(activity);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d("YSDK", "onActivityResult");
        Logger.d(" YSDK_LOGIN_QQ", "onActivityResult , requestCode " + requestCode + " , resultCode " + resultCode + " , " + (data == null));
        // The same three values go to YSDKCore first, then to the user facade, then to sharing.
        // Only null-ness of data is logged, and data may be null.
        YSDKCore.getInstance().onActivityResult(requestCode, resultCode, data);
        UserApiFacade.getInstance().onActivityResult(requestCode, resultCode, data);
        ShareApi.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public static void reportEvent(String eventId, HashMap<String, String> attr, boolean isRealTime) {
        Logger.d("YSDK", "reportEvent");
        // There is no init warning and no catch here, so exceptions from StatFacade reach the
        // caller.
        StatFacade.getInstance().reportEvent(eventId, attr, isRealTime);
    }

    public static void reportGameRoleInfo(String userId, String userName, String gameServerId, String gameRoleId, long gameLevel, long vipLevel, long fightingScore, HashMap<String, String> auxiliary) {
        Logger.d("YSDK", "reportGameRoleInfo");
        TipPrinter.warnInitNotCalled("reportGameRoleInfo");
        try {
            // reportRoleInfo is a static method on UserApiFacade, not an instance call.
            UserApiFacade.reportRoleInfo(userId, userName, gameServerId, gameRoleId, gameLevel, vipLevel, fightingScore, auxiliary);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setAntiAddictLogEnable(boolean enable) {
        Logger.d("YSDK", "setAntiAddictLogEnable");
        try {
            // The flag is forwarded to setRealNameFlag; exceptions are printed and ignored.
            AntiAddictFacade.getInstance().setRealNameFlag(enable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 接口描述:获取注册渠道号
     */

    public static String getRegisterChannelId() {
        Logger.d("YSDK", "getRegisterChannelId");
        // The register channel id comes from UserApiFacade, not from
        // ChannelManager.getRegisterChannel.
        return UserApiFacade.getInstance().getRegisterChannelId();
    }

    // 这里可以在外部传入截图
    public static void setScreenCapturer(IScreenImageCapturer screenShotImageCapturer) {
        Logger.d("YSDK", "setScreenCapturer");
        try {
            ShareApi.getInstance().setScreenCapturer(screenShotImageCapturer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportStatError(Map reportError, Throwable mActivateRetCode) {
        try {
            // Error reports swallow their own exceptions, so reporting cannot disturb the calling
            // code.
            ReportUtil.reportError(reportError, mActivateRetCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportApiEventWithDeviceInfo(String errorCode, int errorType, String apiName, Map deviceId) {
        try {
            ReportUtil.reportApiEventWithDeviceInfo(errorCode, errorType, apiName, deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isCloudEnv() {
        Logger.d("YSDK", "isCloudEnv");
        try {
            // Goes through getFreeLoginUserApiInstance. If that getter returned null, the
            // resulting NullPointerException is caught and false is returned.
            return getFreeLoginUserApiInstance().isCloudEnv();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isVisitorState() {
        Logger.d("YSDK", "isVisitorState");
        TipPrinter.warnInitNotCalled("isVisitorState");
        try {
            // Visitor state is the anti-addiction facade's isLimited result, or false on
            // exception.
            return AntiAddictFacade.getInstance().isLimited();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取当前设备型号
     */
    public static String getDeviceModel() {
        // There is no try block, so exceptions from DeviceInfo2 propagate to the caller.
        return DeviceInfo2.getDeviceModel();
    }

    public static IDelayReportApi getDelayReportApiInstance() {
        Logger.d("YSDK", "getCloudSettingApiInstance");
        try {
            // These getters return a module singleton typed as its interface, or null if
            // getInstance throws, so callers must null-check.
            return BackgroundTaskRunner.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static IFreeLoginUserApi getFreeLoginUserApiInstance() {
        Logger.d("YSDK", "getFreeLoginUserApiInstance");
        try {
            return FreeLoginManager.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static ICloudSettingApi getCloudSettingApiInstance() {
        Logger.d("YSDK", "getCloudSettingApiInstance");
        try {
            return CloudSettings.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static IShareApi getShareApiInstance() {
        Logger.d("YSDK", "getShareApiInstance");
        try {
            return ShareApi.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static IIconApi getIconApiInstance() {
        Logger.d("YSDK", "getIconApiInstance");
        try {
            return IconApiProxy.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static IImmersiveIconApi getImmersiveIconApiInstance() {
        Logger.d("YSDK", "getImmersiveIconApiInstance");
        try {
            return ImmersiveIconManager.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static IMsgBoxApi getMsgBoxApiInstance() {
        Logger.d("YSDK", "getCloudSettingApiInstance");
        try {
            return MsgBoxApiImpl.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 设备是否安装指定平台的app
     *
     * @param platform 要检测的平台
     * @return 已安装返回true,否则返回false
     */
    public static boolean isPlatformInstalled(ePlatform platform) {
        Logger.d("YSDK", "isPlatformInstalled");
        return YSDKCore.getInstance().isPlatformInstalled(platform);
    }

    public static ILaunchGiftApi getLaunchGiftApiInstance() {
        Logger.d("YSDK", "getLaunchGiftApiInstance");
        try {
            return LaunchGiftManager.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static IPluginDownloadApi getPluginDownloadApi() {
        Logger.d("YSDK", "IPluginDownloadApi");
        try {
            return PluginDownloader.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static WxQrCodeAuthPresenter getQRPresenter(Activity activity) {
        Logger.d("YSDK", "getQRPresenter");
        try{
            // Builds a presenter for the given activity through create; it returns null on
            // exception.
            return WxQrCodeAuthPresenter.create(activity);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public static void setNotchSupport(boolean yes){
        Logger.d("YSDK", "setNotchSupport " + yes);
        TipPrinter.warnInitNotCalled("setNotchSupport");
        try {
            IconWindowManager.getInstance().setNotchSupport(yes);
        } catch (Exception e) {
            // Unlike the other wrappers, a failure is logged through Logger.e rather than printed.
            Logger.e("YSDK",e);
        }
    }

    /**
     * 外部设置敏感权限的上报情况
     * @param status 开关状态
     */
    public static void setSensitivePermissionSwitchStatus(boolean status){
        Logger.d("YSDK", "setSensitivePermissionSwitchStatus " + status);
        // The switch state goes straight to YSDKCore.setReportEnabled; no init warning is raised.
        YSDKCore.getInstance().setReportEnabled(status);
    }

    public static void loginWithUi(@NonNull YsdkLoginConfig loginConfig, @NonNull IYsdkLoginCallback callback){
        try {
            // There is no log or init warning here; exceptions from the facade are printed and
            // swallowed.
            UserApiFacade.getInstance().loginWithCallback(loginConfig, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logout(){
        Logger.d("YSDK", "logout");
        TipPrinter.warnInitNotCalled("logout");
        /**
         * 埋点上报 , 登出
         */
        ReportUtil.reportEvent("YSDK_User_Logout",0,"logout",null,System.currentTimeMillis(),true,ReportAction.Click,"");


        // 清除防沉迷状态
        setAntiAddictGameEnd();
        // 清除头像数据
        AvatarCache.getInstance().clearInstance();
        // 清除用户登录态
        UserApiFacade.getInstance().logout();
        // 清除弹框逻辑状态
        AntiAddictFacade.getInstance().setShowDialog(false);
        // 关闭弹框
        MsgBoxApiImpl.getInstance().closeMsgBox();

    }
}
