/*
 * Coordinates user login for a game: it registers a result listener on each of five login
 * managers, maps their raw result codes to outward codes, and relays login, wakeup and relation
 * results onward. Results for the game are queued as messages 1, 2 and 3 to MainHandler on the
 * core thread looper created in init, so init must run before any result is delivered, while inner
 * login listeners are called directly. Shared state is loginPlatform (whose record is current),
 * defaultPlatform (the first wakeup platform) and loginType, a pending launch mode set by
 * handleIntent and consumed by onResume. Login requests check cloud launch info before falling
 * back to the per-platform managers.
 */
package com.tencent.ysdk.shell;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.login.IYsdkLoginCallback;
import com.tencent.ysdk.framework.login.YsdkLoginConfig;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.tencent.ysdk.module.user.YSDKLoginManager;
import com.tencent.ysdk.shell.framework.AvatarCache;
import com.tencent.ysdk.shell.framework.YSDKCore;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Routes login, wakeup and relation results from the QQ, WX, guest, FreeLoginManager and phone
 * managers to the game. Each result's flag is mapped to an outward-facing code first. Game
 * callbacks are posted through handler; inner listeners are called directly.
 */
public class UserModule extends BaseModule implements UserApi {
    /**
     * Game callback; when null, results go to NativeUserListener instead, and autoLoginByYSDK will
     * not start until it is set.
     */
    private UserListener userListener = null;
    /**
     * Stays null until init builds it, so every path that posts a message (notifyLoginResult,
     * handleWakeupRet, handleRelationRet) needs init to have run first.
     */
    private Handler handler = null;

    /**
     * Set by loginWithUi; once non-null it takes login results ahead of userListener in
     * notifyLoginAsync, though wakeup and relation results still skip it.
     */
    private LoginNotifyListener loginUiListener;
    /**
     * Platform whose stored record getLoginRet and loginWithLocalRecord read; seeded in init, then
     * overwritten by each login request and by the platform carried in every notified result.
     */
    private ePlatform loginPlatform = ePlatform.None;

    /**
     * 微信或QQ拉起游戏时，唤醒结果中记录的拉起平台
     */
    private ePlatform wakeupPlatform = ePlatform.None;
    /**
     * Unlike loginPlatform, this is only filled from a wakeup while it is still None, so later
     * wakeups from another platform don't replace it; getLoginPlatform returns it.
     */
    private ePlatform defaultPlatform = ePlatform.None;

    /**
     * Launch mode from the last intent, one of the 1030xx values; 103002 makes the next onResume
     * log in with the launch record, and most paths reset it to 103004 afterwards.
     */
    private int loginType = 103001;
    /**
     * Set only after YSDKApi.autoLogin has been called, making automatic login a one-shot per
     * module instance.
     */
    private boolean autoLoginStarted = false;

    /**
     * Kept from the last loginWithUi call; autoLoginByYSDK skips when it exists with auto login
     * turned off, and treats null as allowed.
     */
    private YsdkLoginConfig loginConfig;

    public UserModule() {
        super();
        moduleName = "user";
    }

    @Override
    public void init() {
        super.init();

        Logger.log("YSDK.UserModule", "UserModule init start");

        // Looper 0 from the core decides which thread runs every game callback posted through
        // MainHandler.
        Looper looper = YSDKCore.getInstance().getThreadLooper(0);
        handler = new MainHandler(looper);

        // Each manager gets its own listener type because each uses a different raw code set and
        // mapping function.
        QQApi.getInstance().setUserListener(new QqUserListener());
        WXLoginManager.getInstance().setUserListener(new WxUserListener());
        GuestLoginManager.getInstance().setUserListener(new GuestUserListener());
        FreeLoginManager.getInstance().setUserListener(new LocalUserListener());
        PhoneLoginManager.getInstance().setUserListener(new PhoneUserListener());

        // Guesses the current platform from stored records: QQ or WX alone wins when only its ret
        // is 0; if both are 0 the newer update_timestamp wins, e.g. QQ 200 vs WX 150 gives QQ,
        // while equal stamps give WX. Phone is chosen only when neither QQ nor WX is valid, and
        // otherwise loginPlatform stays None.
        UserLoginRet qq = QQApi.getInstance().getLoginRet();
        UserLoginRet wx = WXLoginManager.getInstance().getLoginRecord();
        UserLoginRet phone = PhoneLoginManager.getInstance().getLoginRecord();

        if (qq.ret == 0 && wx.ret != 0) {
            loginPlatform = ePlatform.QQ;
        } else if (qq.ret != 0 && wx.ret == 0) {
            loginPlatform = ePlatform.WX;
        } else if (qq.ret == 0 && wx.ret == 0) {
            if (qq.update_timestamp > wx.update_timestamp) {
                loginPlatform = ePlatform.QQ;
            } else {
                loginPlatform = ePlatform.WX;
            }
        } else if (phone.ret == 0) {
            loginPlatform = ePlatform.Phone;
        }

        Logger.log("YSDK.UserModule", "mLoginPlatform= " + loginPlatform.pfStr());
        Logger.log("YSDK.UserModule", "UserModule init end：" + loginPlatform.platformStr());
    }

    @Override
    public void logout() {
        Logger.log("YSDK.UserModule", "logout");
        // All five managers are cleared whatever the current platform is, so no stale record
        // survives.
        WXLoginManager.getInstance().logout();
        QQApi.getInstance().logout();
        GuestLoginManager.getInstance().logout();
        FreeLoginManager.getInstance().logout();
        PhoneLoginManager.getInstance().logout();
        // The logout result (flag 3100) goes only to inner listeners through notifyLoginListeners;
        // no message is posted, so the game callback gets nothing, and loginPlatform is left
        // unchanged.
        UserLoginRet ret = new UserLoginRet();
        ret.setLoginType(UserLoginRet.LOGIN_TYPE_LOGOUT);
        ret.ret = 1;
        ret.flag = 3100;
        ret.msg = "user logout";
        notifyLoginListeners(ret);
    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
        Logger.log("YSDK_DOCTOR", "onResume:" + loginType);
        Logger.log("YSDK_LOGIN_CORE", "onResume login type " + loginType);
        // A pending 103002 from handleIntent is acted on here, once the activity is back, by
        // logging in with the launch record.
        if (loginType == 103002) {
            loginWithLastRecord();
        }

        // Reset unconditionally so a later resume without a fresh intent doesn't repeat the
        // launch-record login.
        loginType = 103004;
    }

    @Override
    public void handleIntent(Intent intent) {
        Logger.log("YSDK_DOCTOR", "handleIntent");
        // Without extras the launch counts as a plain local start: loginType becomes 103004 and no
        // wakeup result is sent.
        if (intent == null || intent.getExtras() == null) {
            Logger.log("YSDK.UserModule", "not start from special platform, local login");
            Logger.log("YSDK_LOGIN_CORE", "local login");
            if (defaultPlatform == null) {
                defaultPlatform = ePlatform.None;
            }
            loginType = 103004;
            return;
        }
        Logger.log("YSDK_DOCTOR", intent);
        // QQ gets the intent first; WX is asked only when QQ returns null, so at most one manager
        // produces the wakeup result.
        WakeupRet wakeupRet = QQApi.getInstance().handleIntent(intent);
        if (wakeupRet == null) {
            Logger.log("YSDK.UserModule", "qq login handle intent is null");
            wakeupRet = WXLoginManager.getInstance().handleIntent(intent);
        }

        // Neither manager recognized the intent, so it is treated like a plain start.
        if (wakeupRet == null) {
            Logger.d("YSDK.UserModule", "wx handleIntent ret is null");
            if (defaultPlatform == null) {
                defaultPlatform = ePlatform.None;
            }
            Logger.log("YSDK_LOGIN_CORE", "qq wx not handle intent");
            loginType = 103004;
            return;
        }

        Logger.log("YSDK.UserModule", wakeupRet.toString());
        wakeupPlatform = ePlatform.getEnum(wakeupRet.platform);
        if (defaultPlatform == null || defaultPlatform == ePlatform.None) {
            defaultPlatform = wakeupPlatform;
        }

        int wakeUpLoginType;

        // The launch mode is captured here, before handleWakeupRet overwrites wakeupRet.flag with
        // a 33xx outward code; loginType therefore keeps the 1030xx value that onResume compares.
        // Flags other than 103002 and 103004 are replaced by resolveLoginType's answer, e.g. a
        // mismatching user gives 103003.
        switch (wakeupRet.flag) {
            case 103002:
            case 103004:
                wakeUpLoginType = wakeupRet.flag;
                break;
            default:
                wakeUpLoginType = resolveLoginType();
                wakeupRet.flag = wakeUpLoginType;
        }
        handleWakeupRet(wakeupRet);

        loginType = wakeUpLoginType;

        Logger.log("YSDK_LOGIN_CORE", "login from special platform " + wakeupPlatform.name()
                + " , loginType " + loginType);
        Logger.log("YSDK.UserModule", "mWakeUpLoginType:" + loginType);
    }

    /**
     * 本地是否有可用的登录记录，拉起时是否有可用的登录记录，两者的id是否一致 三者的关系
     */
    private int resolveLoginType() {
        // Compares the stored login record with the record carried by the launch for the current
        // loginPlatform; only QQ and WX have both, so for Guest or Phone both stay null and the
        // result is 103001.
        int type;
        // With no stored platform and no wakeup platform there is nothing to compare, so the
        // launch is treated as 103001 directly.
        if (loginPlatform == ePlatform.None && wakeupPlatform == ePlatform.None) {
            type = 103001;
        } else {
            UserLoginRet wakeupRet = null;
            UserLoginRet launchRet = null;
            if (loginPlatform == ePlatform.QQ) {
                wakeupRet = QQApi.getInstance().getLoginRet();
                launchRet = QQApi.getInstance().getLaunchRecord();
            } else if (loginPlatform == ePlatform.WX) {
                wakeupRet = WXLoginManager.getInstance().getLoginRecord();
                launchRet = WXLoginManager.getInstance().getLaunchRecord();
            }

            // A record counts as usable only when it has a non-empty open_id; sameUser
            // additionally needs both usable and equal ids.
            boolean localVaild = wakeupRet != null && !StringUtils.isEmpty(wakeupRet.open_id);
            boolean launchVaild = launchRet != null && !StringUtils.isEmpty(launchRet.open_id);
            boolean sameUser = localVaild && launchVaild && wakeupRet.open_id.equals(launchRet.open_id);
            Logger.log("YSDK.UserModule", "localVaild:" + localVaild
                    + ";launchVaild:" + launchVaild
                    + ";sameUser:" + sameUser);
            type = resolveWakeupType(localVaild, launchVaild, sameUser);
        }
        return type;
    }

    /**
     * Decision table: both usable and same id gives 103002, both usable with different ids 103003,
     * only the local record usable 103004, only the launch record usable 103002, neither usable
     * 103001.
     */
    private int resolveWakeupType(boolean localVaild, boolean launchVaild, boolean sameUser) {
        int type = 103002;
        if (localVaild) {
            if (launchVaild) {
                if (!sameUser) {
                    type = 103003;
                }
            } else {
                type = 103004;
            }
        } else if (!launchVaild) {
            type = 103001;
        }
        return type;
    }

    /**
     * Runs on the looper passed in from init, so game callbacks arrive on that thread in posting
     * order; message 1 carries a login result, 2 a wakeup result, 3 a relation result, and other
     * codes are ignored.
     */
    protected class MainHandler extends Handler {
        public MainHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    UserLoginRet ret = (UserLoginRet) msg.obj;
                    notifyLoginAsync(ret);
                    break;
                case 2:
                    WakeupRet wakeupRet = (WakeupRet) msg.obj;
                    notifyWakeupAsync(wakeupRet);
                    break;
                case 3:
                    UserRelationRet userRet = (UserRelationRet) msg.obj;
                    notifyRelationAsync(userRet);
            }
        }
    }

    /**
     * Maps QQ codes, then arms the auto-login task on success or drops it on failure before
     * notifying; loginPlatform is set to QQ here, though notifyLoginResult then replaces it with
     * the platform named in the result.
     */
    protected class QqUserListener implements UserListener {
        @Override
        public void OnLoginNotify(UserLoginRet ret) {
            // Later steps, the report and the sandbox module all see the mapped flag, because the
            // result object itself is changed.
            ret.flag = mapQqRetFlag(ret.flag);
            if (ret.flag != 0) {
                EventCenter.getInstance().removeTask("YSDKAutoLogin");
            } else {
                loginPlatform = ePlatform.QQ;
                EventCenter.getInstance().addTask(new AutoLoginTask());
            }
            notifyLoginResult(ret);
            LoginResultReporter.getInstance().report(ret);
            JiWanSanboxModule.getInstance().handleLoginRet(ret);
        }

        @Override
        public void OnWakeupNotify(WakeupRet ret) {
            handleWakeupRet(ret);
        }

        @Override
        public void OnRelationNotify(UserRelationRet ret) {
            ret.flag = mapRelationRetFlag(ret.flag);
            handleRelationRet(ret);
        }
    }

    /**
     * Same flow as the QQ listener, but with the WX code mapping and WX as the platform recorded
     * on success.
     */
    protected class WxUserListener implements UserListener {
        @Override
        public void OnLoginNotify(UserLoginRet ret) {
            ret.flag = mapWxRetFlag(ret.flag);
            if (ret.flag != 0) {
                EventCenter.getInstance().removeTask("YSDKAutoLogin");
            } else {
                loginPlatform = ePlatform.WX;
                EventCenter.getInstance().addTask(new AutoLoginTask());
            }
            notifyLoginResult(ret);
            LoginResultReporter.getInstance().report(ret);
            JiWanSanboxModule.getInstance().handleLoginRet(ret);
        }

        @Override
        public void OnWakeupNotify(WakeupRet ret) {
            handleWakeupRet(ret);
        }

        @Override
        public void OnRelationNotify(UserRelationRet ret) {
            ret.flag = mapRelationRetFlag(ret.flag);
            handleRelationRet(ret);
        }
    }

    /**
     * The guest flow always removes the auto-login task, even on success, and neither reports the
     * result nor passes it to the sandbox module.
     */
    protected class GuestUserListener implements UserListener {
        @Override
        public void OnLoginNotify(UserLoginRet ret) {
            ret.flag = mapGuestRetFlag(ret.flag);
            if (ret.flag == 0) {
                loginPlatform = ePlatform.Guest;
            }
            EventCenter.getInstance().removeTask("YSDKAutoLogin");
            notifyLoginResult(ret);
        }

        @Override
        public void OnWakeupNotify(WakeupRet ret) {
            handleWakeupRet(ret);
        }

        @Override
        public void OnRelationNotify(UserRelationRet ret) {
            ret.flag = mapRelationRetFlag(ret.flag);
            handleRelationRet(ret);
        }
    }

    /**
     * Cloud results change loginPlatform only through the platform in the result that
     * notifyLoginResult reads, and always cancel the auto-login task.
     */
    protected class LocalUserListener implements UserListener {
        @Override
        public void OnLoginNotify(UserLoginRet ret) {
            ret.flag = mapLocalRetFlag(ret.flag);
            Logger.log("YSDK_LOGIN", "UserModule#OnLoginNotify>>>flag:" + ret.flag);
            EventCenter.getInstance().removeTask("YSDKAutoLogin");
            notifyLoginResult(ret);
            LoginResultReporter.getInstance().report(ret);
        }

        @Override
        public void OnWakeupNotify(WakeupRet ret) {
            handleWakeupRet(ret);
        }

        @Override
        public void OnRelationNotify(UserRelationRet ret) {
            ret.flag = mapRelationRetFlag(ret.flag);
            handleRelationRet(ret);
        }
    }

    /**
     * Phone results are mapped and reported like QQ and WX, but are not passed to the sandbox
     * module.
     */
    protected class PhoneUserListener implements UserListener {
        @Override
        public void OnLoginNotify(UserLoginRet ret) {
            ret.flag = mapPhoneRetFlag(ret.flag);
            if (ret.flag == 0) {
                loginPlatform = ePlatform.Phone;
                EventCenter.getInstance().addTask(new AutoLoginTask());
            } else {
                EventCenter.getInstance().removeTask("YSDKAutoLogin");
            }
            notifyLoginResult(ret);
            LoginResultReporter.getInstance().report(ret);
        }

        @Override
        public void OnWakeupNotify(WakeupRet ret) {
            handleWakeupRet(ret);
        }

        /**
         * Unlike the other listeners, the phone relation flag is passed on without
         * mapRelationRetFlag.
         */
        @Override
        public void OnRelationNotify(UserRelationRet ret) {
            handleRelationRet(ret);
        }
    }

    @Override
    public void queryUserInfo(ePlatform platform, UserRelationListener listener) {
        Logger.log("YSDK.UserModule", "queryUserInfo");
        if (platform == ePlatform.QQ) {
            QQApi.getInstance().setUserRelationListener(listener);
        } else if (platform == ePlatform.WX) {
            WXLoginManager.getInstance().setUserRelationListener(listener);
        }
    }

    @Override
    public void loginWithUi(@NonNull YsdkLoginConfig loginConfig, @NonNull IYsdkLoginCallback callback) {
        // Stored before anything else so autoLoginByYSDK sees this config's auto-login setting.
        this.loginConfig = loginConfig;
        String cvsActClaName = loginConfig.getCouponViewShownInActivityClassName();
        if (!TextUtils.isEmpty(cvsActClaName)) {
            YSDKCore.getInstance().setMainActivity(cvsActClaName);
        }

        Logger.log("YSDK_LOGIN", "loginWithUi activity= " + YSDKCore.getInstance().getCurrentActivity().toString());
        LoginUiController uiController = new LoginUiController();
        Logger.log("YSDK_LOGIN", "controller= " + uiController.toString());
        // From here on notifyLoginAsync hands login results to this handler rather than to the
        // game listener; it is also registered with AntiAddictFacade.
        loginUiListener = new LoginResultHandler(this.loginConfig, callback, uiController);
        AntiAddictFacade.getInstance().addListener(loginUiListener);
        YSDKLoginManager.getInstance().showLoginUi(loginConfig, YSDKCore.getInstance().getCurrentActivity(), uiController);
    }

    @Override
    public void setUserListener(UserListener listener) {
        Logger.log("YSDK_DOCTOR", "OK-setUserListener");
        userListener = listener;
        autoLoginByYSDK();
        Logger.log("YSDK.UserModule", "mUserListener = " + userListener.toString());
    }

    @Override
    public void notifyLoginAsync(UserLoginRet ret) {
        Logger.log("YSDK.UserModule", "notifyLoginAsync start " + ret.toString());
        Logger.log("YSDK_DOCTOR", "OK-notifyGameLoginAsync");
        TipPrinter.printLoginNotifyTip();

        if (loginUiListener != null) {
            loginUiListener.OnLoginNotify(ret);
        } else if (userListener != null) {
            userListener.OnLoginNotify(ret);
            Logger.log("YSDK.UserModule", "mUserListener.OnLoginNotify");
        } else {
            try {
                NativeUserListener.dispatch(ret);
                Logger.log("YSDK.UserModule", "UserNativeListener.OnLoginNotify");
            } catch (UnsatisfiedLinkError e) {
                Logger.d("YSDK_DOCTOR", "ERROR-UserListener not set");
            }
        }

        Logger.log("YSDK.UserModule", "notifyLoginAsync finished");
    }

    /**
     * Same fallback as login results minus the UI handler; the result carries a 33xx flag from
     * mapWakeupRetFlag.
     */
    private void notifyWakeupAsync(WakeupRet ret) {
        Logger.log("YSDK.UserModule", "notifyWakeupAsync start " + ret.toString());
        TipPrinter.printWakeupNotifyTip();
        Logger.log("YSDK_DOCTOR", "OK-notifyWakeupAsync");
        if (userListener != null) {
            userListener.OnWakeupNotify(ret);
            Logger.log("YSDK.UserModule", "mUserListener.OnWakeupNotify");
        } else {
            try {
                NativeUserListener.dispatch(ret);
                Logger.log("YSDK.UserModule", "mUserListener.OnWakeupNotify");
            } catch (UnsatisfiedLinkError e) {
                Logger.d("YSDK_DOCTOR", "ERROR-UserListener not set");
            }
        }

        Logger.log("YSDK.UserModule", "notifyWakeupAsync finished");
    }

    /**
     * Relation counterpart of notifyWakeupAsync, called for message 3 with a flag already mapped
     * by the caller, except for phone results.
     */
    private void notifyRelationAsync(UserRelationRet ret) {
        Logger.log("YSDK_DOCTOR", "OK-notifyGameRelationAsync");
        Logger.log("YSDK.UserModule", "notifyRelationAsync start " + ret.flag);

        TipPrinter.printRelationNotifyTip();
        if (userListener != null) {
            userListener.OnRelationNotify(ret);
            Logger.log("YSDK.UserModule", "mUserListener.OnRelationNotify");
        } else {
            try {
                NativeUserListener.dispatch(ret);
                Logger.log("YSDK.UserModule", "UserNativeListener.OnRelationNotify");
            } catch (UnsatisfiedLinkError e) {
                Logger.d("YSDK_DOCTOR", "ERROR-UserListener not set");
            }
        }

        Logger.log("YSDK.UserModule", "notifyRelationAsync finished");
    }

    @Override
    public boolean loginWithRecord(boolean showLoginErrorUi) {
        if (showLoginErrorUi) {
            loginWithLastRecord();
        } else {
            loginWithLocalRecord(false);
        }
        loginType = 103004;
        return true;
    }

    @Override
    public void loginWithLocalRecord() {
        loginWithLocalRecord(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (YSDKCore.getInstance().isDebugMode()) {
            Logger.log("YSDK_DOCTOR", data);
        }
        // Both QQ and FreeLoginManager see every activity result regardless of whether the first
        // one handled it.
        boolean isHandle = QQApi.getInstance().handleActivityResult(requestCode, resultCode, data);
        Logger.log("YSDK_DOCTOR", "QQLogin onActivityResult:" + isHandle);
        isHandle = FreeLoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
        Logger.log("YSDK_DOCTOR", "QQLogin onActivityResult:" + isHandle);
    }

    @Override
    public String getRegChannel() {
        // Depends on getLoginRet, which never returns its own null and falls back to a 3100 record
        // when no platform is known.
        return getLoginRet().getRegChannel();
    }

    @Override
    public UserLoginRet getLoginRet() {
        UserLoginRet ret;
        if (FreeLoginManager.getInstance().userCloudLoginRecord()) {
            ret = FreeLoginManager.getInstance().getLoginRecord();
            ret.flag = mapLocalRetFlag(ret.flag);
        } else {
            if (loginPlatform == ePlatform.QQ) {
                ret = QQApi.getInstance().getLoginRet();
                ret.flag = mapQqRetFlag(ret.flag);
            } else if (loginPlatform == ePlatform.WX) {
                ret = WXLoginManager.getInstance().getLoginRecord();
                ret.flag = mapWxRetFlag(ret.flag);
            } else if (loginPlatform == ePlatform.Guest) {
                ret = GuestLoginManager.getInstance().getLoginResult();
                ret.flag = mapGuestRetFlag(ret.flag);
            } else if (loginPlatform == ePlatform.Phone) {
                ret = PhoneLoginManager.getInstance().getLoginRecord();
            } else {
                Logger.log("YSDK.UserModule", "login platform is null");
                ret = new UserLoginRet();
                ret.ret = 1;
                ret.flag = 3100;
            }
        }

        return ret;
    }

    @Override
    public ePlatform getLoginPlatform() {
        if (defaultPlatform == null) {
            defaultPlatform = ePlatform.None;
        }
        return defaultPlatform;
    }

    @Override
    public ePlatform getCurrentPlatform() {
        return loginPlatform;
    }

    @Override
    public void loginWithPlatform(ePlatform platform) {
        if (platform.val() == ePlatform.WX.val() && SandboxHelper.isSandboxEnv()) {
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("packageName", SandboxHelper.getPackageName());
            EventManager.getInstance().reportEvent(303, paramsMap);
            notifyWxNotSupported();
            return;
        }
        if (platform.val() == 1
                && SandboxHelper.isSandboxEnv()
                && !FreeLoginManager.getInstance().isLoginInfoValid(platform.val())) {
            EventManager.getInstance().reportEvent(401, null);
            notifySandboxNotFound();
            return;
        }
        if (JiWanSanboxModule.getInstance().checkNeedQqLogin(platform)) {
            UserLoginRet ret = new UserLoginRet();
            ret.ret = 1;
            ret.flag = 10001;
            ret.msg = "not support this platform " + platform.pfStr();
            notifyLoginResult(ret);
            return;
        }

        // Valid cloud launch info sends every platform to FreeLoginManager. Otherwise, in a cloud
        // environment the native login runs only when cgInnerLogin returns false.
        if (FreeLoginManager.getInstance().isCloudLaunchInfoValid()) {
            FreeLoginManager.getInstance().login(platform);
        } else if (platform == ePlatform.Phone) {
            PhoneLoginManager.getInstance().login();
            // loginPlatform is set when the request starts, before any result, so getLoginRet and
            // loginWithLocalRecord already target this platform.
            loginPlatform = ePlatform.Phone;
        } else if (!FreeLoginManager.getInstance().isCloudEnv()
                || !FreeLoginManager.getInstance().cgInnerLogin(platform)) {
            if (platform == ePlatform.QQ) {
                QQApi.getInstance().login();
                loginPlatform = ePlatform.QQ;
            } else if (platform == ePlatform.WX) {
                WXLoginManager.getInstance().login();
                loginPlatform = ePlatform.WX;
            } else if (platform == ePlatform.Guest) {
                GuestLoginManager.getInstance().login();
                loginPlatform = ePlatform.Guest;
            } else {
                // Unknown platforms are only logged; no result is sent to the game.
                Logger.log("YSDK.UserModule", "bad platform id");
            }
        }
    }

    /**
     * Each guard returns without setting autoLoginStarted, so a later setUserListener call can
     * still start automatic login once the core is initialized and the login UI is needed.
     */
    private void autoLoginByYSDK() {
        if (autoLoginStarted) {
            return;
        }
        if (!YSDKCore.getInstance().isInitialized()) {
            return;
        }
        if (!YSDKCore.getInstance().isNeedLoginUi()) {
            return;
        }
        if (loginConfig != null && !loginConfig.isAutoLogin()) {
            return;
        }
        if (userListener == null) {
            return;
        }
        Logger.log("YSDK_LOGIN", "autologinByYSDK");
        YSDKApi.autoLogin();
        autoLoginStarted = true;
    }

    @Override
    public void autoLogin() {
        // The switch defaults to true when the config has no value, so automatic login runs unless
        // it is turned off explicitly.
        boolean autoLoginInGame = ConfigReader.getBoolean("YSDK_AUTO_LOGIN_SWITCH", true);
        if (autoLoginInGame) {
            loginWithLocalRecord(true);
        } else {
            Logger.log("YSDK.UserModule", "ysdk auto login has been closed!");
        }
    }

    /**
     * Cloud launch info wins over the stored platform; otherwise the manager for loginPlatform
     * restores its own record and reports through its listener. Guest only logs and sends nothing,
     * while None or any other platform gets a 3100 failure at once.
     */
    private void loginWithLocalRecord(boolean isAuto) {
        Logger.d("YSDK_DOCTOR", "loginWithLocalRecord is auto：" + isAuto);
        boolean cloudLaunchInfoValid = FreeLoginManager.getInstance().isCloudLaunchInfoValid();
        Logger.log("YSDK.UserModule", "loginWithLocalRecord " + loginPlatform.pfStr() + " , cloudLaunchInfoValid= " + cloudLaunchInfoValid);
        if (cloudLaunchInfoValid) {
            Logger.log("YSDK.UserModule", "loginWithLocalRecord isCloudLaunchInfoValid true");
            // Cloud login info must be set up before the cloud manager logs in from its local
            // record.
            FreeLoginManager.getInstance().setupCGLoginInfo();
            FreeLoginManager.getInstance().loginWithLocalRecord(isAuto);
        } else if (loginPlatform == ePlatform.QQ) {
            QQApi.getInstance().loginWithLocalRecord(isAuto);
        } else if (loginPlatform == ePlatform.WX) {
            WXLoginManager.getInstance().loginWithLocalRecord(isAuto);
        } else if (loginPlatform == ePlatform.Guest) {
            Logger.log("YSDK_LOGIN_GUEST", "last login platform guest");
            Logger.log("YSDK_DOCTOR", "loginWithLocalRecord，current login platform is guest");
        } else if (loginPlatform == ePlatform.Phone) {
            PhoneLoginManager.getInstance().loginWithLocalRecord(isAuto);
        } else {
            UserLoginRet ret = new UserLoginRet();
            ret.ret = 1;
            ret.flag = 3100;
            ret.msg = "loginWithLocalRecord use bad login platform ";
            notifyLoginResult(ret);
        }
    }

    private void loginWithLastRecord() {
        // Only the cloud manager and a WX wakeup have a launch record to use; every other case
        // reports failure 3100 with no message text.
        if (FreeLoginManager.getInstance().isCloudLaunchInfoValid()) {
            FreeLoginManager.getInstance().loginWithLaunchRecord();
        } else if (wakeupPlatform == ePlatform.WX) {
            Logger.log("YSDK_LOGIN_CORE", "wx login with record");
            WXLoginManager.getInstance().loginWithLaunchRecord();
        } else {
            UserLoginRet ret = new UserLoginRet();
            ret.ret = 1;
            ret.flag = 3100;
            notifyLoginResult(ret);
        }
    }

    private void notifyLoginResult(UserLoginRet ret) {
        // A null result is replaced by a failure with flag -1 so listeners never get null; only a
        // real result updates loginPlatform, from its own platform value.
        if (ret == null) {
            ret = new UserLoginRet();
            ret.ret = 1;
            ret.flag = -1;
            ret.msg = "notify game login ret is null";
        } else {
            loginPlatform = ePlatform.getEnum(ret.platform);
        }

        Logger.log("YSDK_LOGIN", "UserModule#OnLoginNotify>>>ret:" + ret.ret);

        // The game callback runs later on the handler thread, whereas the inner listeners below
        // run at once on the calling thread, so they usually see the result first.
        Message msg = new Message();
        msg.what = 1;
        msg.obj = ret;
        handler.sendMessage(msg);

        notifyLoginListeners(ret);
    }

    // QQ登录结果码映射为对外的结果码
    private int mapQqRetFlag(int flag) {
        int tmpFlag;
        // Six codes pass through unchanged, three become 3100, and anything else becomes 1002; for
        // example 101002 gives 3100 and 2000 gives 1002.
        switch (flag) {
            case 0:
            case 1001:
            case 1004:
            case 1005:
            case 3101:
            case 3103:
                tmpFlag = flag;
                break;
            case 3100:
            case 101001:
            case 101002:
                tmpFlag = 3100;
                break;
            default:
                tmpFlag = 1002;
                break;
        }
        return tmpFlag;
    }

    /**
     * Only 0 and 3201 survive; every other relation code collapses to -1.
     */
    private int mapRelationRetFlag(int flag) {
        Logger.log("mapRelationRetFlag:" + flag);
        int tmpFlag = -1;
        switch (flag) {
            case 0:
            case 3201:
                tmpFlag = flag;
                break;
            default:
                break;
        }
        Logger.log("mapRelationRetFlag:" + tmpFlag);
        return tmpFlag;
    }

    // 唤醒登录类型映射为唤醒结果码
    private int mapWakeupRetFlag(int flag) {
        Logger.log("mapWakeupRetFlag:" + flag);
        int tmpFlag;
        // Takes a 1030xx launch mode: 103002 and 103004 both become 3302, 103003 becomes 3303, and
        // anything else, including 103001, becomes 3301.
        switch (flag) {
            case 103002:
            case 103004:
                tmpFlag = 3302;
                break;
            case 103003:
                tmpFlag = 3303;
                break;
            default:
                tmpFlag = 3301;
        }
        Logger.log("mapWakeupRetFlag:" + tmpFlag);
        return tmpFlag;
    }

    // 微信登录结果码映射为对外的结果码
    int mapWxRetFlag(int flag) {
        // Checked in order: 0, 102001 and 102002 become 0; 2000 to 2003, 3101 and 3103 pass
        // through; 102003 and 3100 become 3100; anything else, e.g. 104000, becomes 2004.
        int tmpFlag;
        if (isSuccessFlag(flag)) {
            tmpFlag = 0;
        } else if (isRecoverableFlag(flag)) {
            tmpFlag = flag;
        } else if (isKickFlag(flag)) {
            tmpFlag = 3100;
        } else {
            tmpFlag = 2004;
        }
        return tmpFlag;
    }

    /**
     * Cloud codes keep only 0 and 3100; every other value, including negative ones, becomes 3104.
     */
    private int mapLocalRetFlag(int flag) {
        int tmpFlag;
        if (flag == 0) {
            tmpFlag = 0;
        } else if (flag == 3100) {
            tmpFlag = 3100;
        } else {
            tmpFlag = 3104;
        }
        return tmpFlag;
    }

    /**
     * Four guest codes pass through unchanged and everything else becomes 3000.
     */
    private int mapGuestRetFlag(int flag) {
        int tmpFlag;
        switch (flag) {
            case 0:
                tmpFlag = 0;
                break;
            case 3103:
                tmpFlag = 3103;
                break;
            case 3100:
                tmpFlag = 3100;
                break;
            case 3101:
                tmpFlag = 3101;
                break;
            default:
                tmpFlag = 3000;
                break;
        }
        return tmpFlag;
    }

    /**
     * Known phone codes pass through; 104009 becomes 3100 and everything else, including 104000 to
     * 104003, becomes 9000.
     */
    private int mapPhoneRetFlag(int flag) {
        int tmpFlag;
        switch (flag) {
            case 0:
            case 3101:
            case 3103:
            case 9001:
            case 9004:
            case 9005:
                tmpFlag = flag;
                break;
            case 104000:
            case 104001:
            case 104002:
            case 104003:
                tmpFlag = 9000;
                break;
            case 104009:
                tmpFlag = 3100;
                break;
            default:
                tmpFlag = 9000;
                break;
        }
        return tmpFlag;
    }

    private void handleWakeupRet(WakeupRet ret) {
        // The mapping is applied in place, so a wakeup result must not pass through here twice; a
        // null result is still posted, without mapping.
        if (ret != null) {
            ret.flag = mapWakeupRetFlag(ret.flag);
        }
        Message msg = new Message();
        msg.what = 2;
        msg.obj = ret;
        handler.sendMessage(msg);
    }

    private void handleRelationRet(UserRelationRet ret) {
        // The game message is posted before caching, and both use the same object.
        Message msg = new Message();
        msg.what = 3;
        msg.obj = ret;
        handler.sendMessage(msg);

        // For a successful result with info_type 1, the first person's id, nickname and middle
        // picture are cached; an empty or missing person list throws inside the try and is only
        // printed, so the relay is unaffected.
        if (ret.ret == 0 && 1 == ret.info_type) {
            try {
                PersonInfo info = ret.persons.firstElement();
                AvatarCache.getInstance().saveLoginInfo(info.openId, info.nickName, info.pictureMiddle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Codes that mapWxRetFlag turns into 0.
     */
    private boolean isSuccessFlag(int flag) {
        return flag == 0
                || flag == 102001
                || flag == 102002;
    }

    /**
     * Codes that mapWxRetFlag passes through unchanged.
     */
    private boolean isRecoverableFlag(int flag) {
        return flag == 2000
                || flag == 2001
                || flag == 2002
                || flag == 2003
                || flag == 3101
                || flag == 3103;
    }


    /**
     * Codes that mapWxRetFlag turns into 3100.
     */
    private boolean isKickFlag(int flag) {
        return flag == 102003
                || flag == 3100;
    }

    /**
     * Sends the 5002 failure through the normal path, so loginPlatform becomes whatever platform
     * the new result object carries.
     */
    private void notifyWxNotSupported() {
        UserLoginRet ret = new UserLoginRet();
        ret.ret = 1;
        ret.flag = 5002;
        ret.msg = "wx login is not support in sandbox";
        notifyLoginResult(ret);
    }

    /**
     * 5001 failure for a sandbox start that lacks stored login info.
     */
    private void notifySandboxNotFound() {
        UserLoginRet ret = new UserLoginRet();
        ret.ret = 1;
        ret.flag = 5001;
        ret.msg = "sandbox login info not found";
        notifyLoginResult(ret);
    }

    /**
     * Inner listeners are called synchronously, in the collection's iteration order, on the
     * caller's thread; an empty or null collection means nobody is told.
     */
    private void notifyLoginListeners(UserLoginRet ret) {
        if (UserApiFacade.getInnerListeners() != null
                && UserApiFacade.getInnerListeners().size() > 0) {

            Iterator<LoginNotifyListener2> iter = UserApiFacade.getInnerListeners().iterator();

            while (iter.hasNext()) {
                LoginNotifyListener2 listener = iter.next();
                if (YSDKCore.getInstance().isDebugLogEnabled()) {
                    Logger.log("YSDK.UserModule", listener.getClass().toString());
                }
                listener.OnLoginNotify(ret);
            }
        }
    }
}
