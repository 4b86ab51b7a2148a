/*
 * Runs WeChat login for the game in several ways: interactive authorization through the WeChat
 * OpenSDK (with a QR-code screen when the app is missing), login from the cached record, from a
 * launch or wake-up intent, from a cloud record and as a guest, and it also queries the user's
 * profile. Public entry points post Messages: login goes to WxLoginHandler on looper 0, and
 * everything else goes to MessageHandler on looper 1, which calls dispatchMessage. Most paths
 * build a LoginRequest and send a refresh or code-exchange request through RequestManager with a
 * TokenCheckCallback. The reply runs through the anti-addiction rules and ends in notifyGameLogin
 * and reportLoginEvent. Shared state is loginRet (cached last record, mirrored in
 * WxUserTableModel), pendingLoginRet (left by handleIntent, consumed by launchLoginAsync),
 * fromWakeup and lastRefreshTime. init must run before any entry point, because it creates wxApi
 * and both handlers.
 */
package com.tencent.ysdk.shell;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.libware.file.Logger;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.UserToken;
import com.tencent.ysdk.module.user.WakeupRet;
import com.tencent.ysdk.module.user.impl.wx.qrcode.QRActivity;
import com.tencent.ysdk.shell.framework.YSDKCore;

import java.util.HashMap;
import java.util.Map;

public class WxUserModule extends BaseModule implements GuestUserModule {
    /**
     * Receives login and relation results. When it is null, notifyGameLogin and notifyGameRelation
     * only log a warning.
     */
    UserListener userListener;
    /**
     * Created in init only when an app ID is configured, and null otherwise; getWXApi hands out
     * whatever is stored here.
     */
    private IWXAPI wxApi = null;
    /**
     * Bound to looper 0 by init and handles only message 1, which runs loginAsync.
     */
    private Handler loginHandler;
    /**
     * Bound to looper 1 by init and carries messages 2 to 5 to dispatchMessage;
     * LoginGateCallbackImpl also posts guest logins through it.
     */
    private Handler dispatchHandler;
    /**
     * In-memory copy of the last saved record. resolveLocalLoginRet loads it lazily and rewrites
     * its ret, flag and msg in place, saveLoginRetToDb replaces it, and logout clears it.
     */
    private WxUserLoginRet loginRet = null;
    /**
     * Record built by the last handled intent. getLaunchRecord exposes it, launchLoginAsync takes
     * it exactly once, and logout clears it.
     */
    private WxUserLoginRet pendingLoginRet = null;
    /**
     * Set to true only by handleLoginIntent and never set back to false in this class. It picks
     * code-exchange type 1 over 6 and failure tag 1 over 8.
     */
    private boolean fromWakeup = false;
    /**
     * Maps a login type, autoboxed to Integer, to its report settings; filled by the static block.
     * Types with no entry fall back to a default config in reportLoginEvent and reportTokenCheck.
     */
    private static final Map reportConfigs = new HashMap();
    /**
     * Time in epoch seconds of the last refresh request that was sent. refreshWXToken uses it to
     * allow at most one refresh every 60 seconds; 0 lets the first call through.
     */
    private long lastRefreshTime = 0;

    public WxUserModule() {
        moduleName = "user_wx";
    }

    /**
     * Returns 0 when the WeChat app is installed and 2000 otherwise. Needs wxApi, so init
     * must have found an app ID.
     */
    private int checkWXEnv() {
        Logger.d("YSDK_USER_WX", "checkWXEnv");
        int ret = 0;

        if (!wxApi.isWXAppInstalled()) {
            ret = 2000;
            Logger.d("weixin not install");
        }

        return ret;
    }

    /**
     * Classifies the cached record by its expiry times, all in epoch seconds, and returns that
     * same shared object, so callers see and change module state. The refresh token counts as
     * expired one day (86400 s) early, giving flag 3100; the access token counts as expired 30
     * minutes (1800 s) early, giving flag 102002; otherwise the record gets ret 0. Any exception
     * yields a fresh record with flag 102002, so the result is never null.
     */
    private WxUserLoginRet resolveLocalLoginRet() {
        Logger.d("YSDK_USER_WX", "getWXUserLoginRet");
        WxUserLoginRet ret = null;
        try {
            if (null == loginRet) {
                loginRet = readLastLoginRetFromDb();
            }
            long currTime = System.currentTimeMillis() / 1000;
            // Example: refreshTokenExpire 200000 and now 120000 gives 120000 > 113600, so the
            // record is expired even though its stated expiry is still in the future.
            if (currTime > loginRet.refreshTokenExpire - 24 * 60 * 60) {
                if (!StringUtils.isEmpty(loginRet.refreshToken)) {
                    Logger.d("YSDK_USER_WX", "UserLoginRet flag：102003;wx refresh token expired！");
                    loginRet.ret = 1;
                    loginRet.flag = 3100;
                    loginRet.msg = "wx refresh token expired!";
                } else {
                    Logger.d("YSDK_USER_WX",
                            "UserLoginRet flag：3100;get login ret failed, on login recrod in db! ");
                    loginRet.ret = 1;
                    loginRet.flag = 3100;
                    loginRet.msg = "get login ret failed, on login recrod in db!";
                }
            } else if (currTime > loginRet.accessTokenExpire - 30 * 60) {
                loginRet.ret = 1;
                loginRet.flag = 102002;
                loginRet.msg = "wx access token expired！";
            } else {
                loginRet.ret = 0;
                loginRet.flag = 0;
                loginRet.msg = "wx login succ！";
            }
            ret = loginRet;

        } catch (Exception e) {
            Logger.e("YSDK_USER_WX", "getWXUserLoginRet " + e.getMessage());
            ret = new WxUserLoginRet();
            ret.ret = 1;
            ret.flag = 102002;
            ret.msg = "wx access token expired！";
        }

        return ret;
    }

    private WxUserLoginRet readLastLoginRetFromDb() {
        Logger.d("YSDK_USER_WX", "read Last WXUserLoginRet Form DB");
        return WxUserTableModel.queryLatestLoginRet();
    }

    /**
     * Runs on looper 1 for message 3 and turns the record left by handleIntent into a login. When
     * both tokens are present it checks them with a refresh request of type 7. When only a code is
     * present it exchanges the code. Otherwise it notifies and reports a failure at once. A
     * pending record is used at most once, so a second call without a new intent takes the failure
     * branch with a new record.
     */
    private void launchLoginAsync() {
        Logger.d("YSDK_USER_WX", "launchLoginAsync");
        Logger.d("YSDK_LOGIN_WX", "wx launch login");
        // The pending record is used once, whichever branch runs. It is taken here, on this
        // thread, so that an intent that comes meanwhile stays for the next call.
        WxUserLoginRet pendingLoginRet = this.pendingLoginRet;
        this.pendingLoginRet = null;

        if (null != pendingLoginRet && !StringUtils.isEmpty(pendingLoginRet.accessToken)
                && !StringUtils.isEmpty(pendingLoginRet.refreshToken)) {
            Logger.d("YSDK_USER_WX", "REQUEST_TICKET_WAKEUP_TOKEN_LOGIN");
            Logger.d("YSDK_LOGIN_WX", "wx check token");

            LoginRequest loginRequest = new LoginRequest();
            loginRequest.loginRet = pendingLoginRet;
            loginRequest.startTime = System.currentTimeMillis();
            loginRequest.loginType = 7;

            TokenCheckCallback tokenCheckCallback = new TokenCheckCallback(loginRequest);

            WxRefreshRequest request = new WxRefreshRequest(loginRequest.loginType,
                    pendingLoginRet.open_id, pendingLoginRet.accessToken,
                    pendingLoginRet.refreshToken, pendingLoginRet.getRegChannel(), 0, tokenCheckCallback);
            RequestManager.getInstance().sendRequest(request);

        } else if (null != pendingLoginRet && !StringUtils.isEmpty(pendingLoginRet.code)) {
            Logger.d("YSDK_USER_WX", "REQUEST_TICKET_WAKEUP_CODE_LOGIN");
            Logger.d("YSDK_LOGIN_WX", "wx check first token");
            LoginRequest loginRequest = new LoginRequest();
            loginRequest.startTime = System.currentTimeMillis();
            // A code that arrived through handleLoginIntent counts as type 1; any other code
            // counts as type 6. Both are wake-up types in notifyGameLogin.
            if (fromWakeup) {
                loginRequest.loginType = 1;
            } else {
                loginRequest.loginType = 6;
            }
            loginRequest.loginRet = pendingLoginRet;
            TokenCheckCallback tokenCheckCallback = new TokenCheckCallback(loginRequest);
            WxCodeLoginRequest request = new WxCodeLoginRequest("", pendingLoginRet.code,
                    loginRequest.loginType, tokenCheckCallback);
            RequestManager.getInstance().sendRequest(request);
        } else {
            int reportTag = 0;
            WxUserLoginRet ret = null;

            // A pending record without tokens or code keeps the flag and msg set by the intent
            // handler; only ret and platform are forced to failure values.
            if (null != pendingLoginRet) {
                Logger.d("YSDK_USER_WX", "wx login failed");
                ret = pendingLoginRet;
                ret.ret = 1;
                ret.platform = 2;
                if (fromWakeup) {
                    reportTag = 1;
                } else {
                    reportTag = 8;
                }
            } else {
                Logger.d("YSDK_USER_WX", "wake up login failed, token is not good!");
                ret = new WxUserLoginRet();
                ret.ret = 1;
                ret.platform = 2;
                ret.msg = "wake up login failed, token is not good!";
                if (fromWakeup) {
                    reportTag = 1;
                } else {
                    reportTag = 8;
                }
            }
            // The failure tag doubles as the login type, so tag 1 or 8 marks the result as an auth
            // login in notifyGameLogin and picks the matching report config.
            notifyGameLogin(ret, reportTag);
            reportLoginEvent(reportTag, ret, null,
                    System.currentTimeMillis(), true);
        }
    }

    /**
     * 微信登录接口
     */
    private void loginAsync() {
        Logger.d("YSDK_USER_WX", "loginAsync");
        WxUserLoginRet resLoginRet = null;

        int loginStatus = 0;

        TipPrinter.printWechatLoginTip();

        // checkWXEnv returns 0 or 2000, so any other value means the app is present and the auth
        // request is sent.
        loginStatus = checkWXEnv();
        resLoginRet = new WxUserLoginRet();
        resLoginRet.platform = 2;

        Logger.d("YSDK_USER_WX", "code :" + loginStatus);
        if (loginStatus != 2000 && loginStatus != 2001) {
            //有微信且版本支持
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo,snsapi_friend,snsapi_message";
            req.state = "none";
            req.transaction = "YSDKAuthLogin";
            Logger.d("YSDK_USER_WX", "wexin sendReq");
            boolean sendResult = this.wxApi.sendReq(req);
            Logger.d("YSDK_USER_WX", "lauchWXPlatForm wx SendReqRet: " + sendResult);
            Logger.d("YSDK_LOGIN_WX", "wx sendReq " + sendResult);
            // Only a refused send is answered at once, with type 1 and flag 2004. After a
            // successful send, the result arrives later through handleIntent and
            // loginWithLaunchRecord.
            if (!sendResult) {
                resLoginRet.ret = 1;
                resLoginRet.flag = 2004;
                resLoginRet.msg = "Weixin login fail, sendReq false";
                notifyGameLogin(resLoginRet, 1);
                reportLoginEvent(1, resLoginRet, null,
                        System.currentTimeMillis(), true);
            }
            // The reporter gets 0 when the request left the app and -1 when it did not.
            LoginReporter.report(sendResult ? 0 : -1, "1", ePlatform.WX);
        } else if (loginStatus == 2001) {
            //有微信但是版本不支持
            Logger.d("YSDK_LOGIN_WX", "wx not supportApi");
            resLoginRet.ret = 1;
            resLoginRet.flag = 2001;
            resLoginRet.msg = "Weixin API NOT Support";
            notifyGameLogin(resLoginRet, 1);
            reportLoginEvent(1, resLoginRet, null,
                    System.currentTimeMillis(), true);
            LoginReporter.report(-1, "1", ePlatform.WX);
        } else {
            //没有微信
            Logger.d("YSDK_LOGIN_WX", "wx not install");
            Logger.d("YSDK_USER_WX", "WX NotInstall Enter QRCode");
            // ret keeps its default here and the game gets no notification; the outcome depends on
            // the QR-code screen.
            resLoginRet.flag = 2000;
            resLoginRet.msg = "Weixin NOT Installed";
            // Type 12 selects the scan-login report config with tag "1".
            reportLoginEvent(12, resLoginRet, null,
                    System.currentTimeMillis(), true);
            launchQRCodeActivity();
        }

    }

    /**
     * 调起扫码界面
     */
    private void launchQRCodeActivity() {
        Logger.d("YSDK_USER_WX", "lauchQRCodeActivity ");
        Logger.d("YSDK_LOGIN_WX", "wx scanLogin");

        QRActivity.enterActivity(YSDKCore.getInstance().getCurrentActivity());
        // Reports success as soon as the scan screen opens, before any scan result exists.
        LoginReporter.report(0, "5", ePlatform.WX);
    }

    /**
     * Timer login from a given record, returning 0 only when a refresh request was sent for a
     * valid record and -1 in the two other cases. A record with ret 0 is checked with type 9, an
     * access-expired record is refreshed with type 10, and anything else is reported as failure
     * type 11. Types 9, 10 and 11 are the timer types, so a valid reply is saved and reported
     * before the anti-addiction check.
     */
    private int localAutoLogin(WxUserLoginRet lastLoginRet) {
        int ret = 0;

        if ((null != lastLoginRet) && (lastLoginRet.ret == 0)) {
            Logger.d("YSDK_LOGIN_WX", "local auto login");
            Logger.d("YSDK_USER_WX", "REQUEST_TICKET_AUTO_LOGIN");
            LoginRequest loginRequest = new LoginRequest();
            loginRequest.startTime = System.currentTimeMillis();
            loginRequest.loginType = 9;
            loginRequest.loginRet = lastLoginRet;

            TokenCheckCallback tokenCheckCallback = new TokenCheckCallback(loginRequest);

            WxRefreshRequest request = new WxRefreshRequest(loginRequest.loginType,
                    lastLoginRet.open_id, lastLoginRet.accessToken,
                    lastLoginRet.refreshToken, lastLoginRet.getRegChannel(), 1, tokenCheckCallback);
            RequestManager.getInstance().sendRequest(request);

        } else if ((null != lastLoginRet) && (lastLoginRet.flag == 102002)) {
            //上次登录为微信，access_token过期
            refreshWXToken(10, lastLoginRet);
            ret = -1;
        } else {
            Logger.d("YSDK_LOGIN_WX", "local auto login fail");
            WxUserLoginRet loginRet = new WxUserLoginRet();
            loginRet.platform = 2;
            loginRet.ret = 1;
            loginRet.flag = 3100;
            loginRet.msg = "wx local token invalid";
            notifyGameLogin(loginRet, 11);
            reportLoginEvent(11, loginRet, null,
                    System.currentTimeMillis(), true);
            ret = -1;
        }

        return ret;
    }

    /**
     * Writes the ticket into the given map, so a caller's map is changed; with null a new one is
     * used. The tickets in use are 0 for success or no local record, 1 for a cache hit, 2 for a
     * cache miss and 4 for a server failure.
     */
    private void reportUserInfo(int ticket, int flag, String msg, String openId, Map params, long startTime) {
        Map reportParams;
        if (params != null) {
            reportParams = params;
        } else {
            reportParams = new HashMap();
        }
        reportParams.put("ticket", "" + ticket);
        ReportUtil.reportEvent("YSDK_User_UserInfo_WX", flag, msg, 2, openId, reportParams, startTime, true);
    }

    /**
     * Replaces a null result with a failure carrying flag -1, so the listener always receives an
     * object.
     */
    private void notifyGameRelation(UserRelationRet relationRet) {
        if (relationRet == null) {
            relationRet = new UserRelationRet();
            relationRet.ret = 1;
            relationRet.flag = -1;
            relationRet.msg = "notify game relation ret is null";
        }
        Logger.d("YSDK_USER_WX", "notifyGameRelation:" + relationRet.toString());
        UserListener listener = userListener;
        if (listener != null && relationRet != null) {
            listener.OnRelationNotify(relationRet);
            Logger.d("YSDK_USER_WX", "mWXUserListener.OnRelationNotify");
        } else {
            Logger.w("YSDK_USER_WX", "mWXUserListener not set");
        }
    }

    /**
     * Turns a profile reply into a UserRelationRet of info_type 1. A successful reply without a
     * person gets flag 3201. A failed reply with code 100000, 100101, 100102 or -65 falls back to
     * the PersonInfo cached for context.openId; other codes get flag 100105. The result goes to
     * the per-query listener when one was given, else to userListener.
     */
    private void handleUserInfoResponse(WxUserInfoRsp rsp, RelationContext context) {
        Logger.d("YSDK_USER_WX", rsp.toString());
        UserRelationRet relationRet = new UserRelationRet();
        relationRet.info_type = 1;
        relationRet.platform = 2;
        if (rsp.ret == 0) {
            WxPersonInfo personInfo = rsp.personInfo;
            if (personInfo != null) {
                relationRet.ret = 0;
                relationRet.flag = 0;
                relationRet.msg = "wx query user info succ!";
                relationRet.persons.add(personInfo);
                reportUserInfo(0, relationRet.flag, relationRet.msg, context.openId, null, System.currentTimeMillis());
            } else {
                relationRet.ret = 1;
                relationRet.flag = 3201;
                relationRet.msg = rsp.toString();
                reportUserInfo(4, relationRet.flag, relationRet.msg, context.openId, null, System.currentTimeMillis());
            }
        } else {
            int errorCode = rsp.errorCode;
            // These are the same four codes for which handleTokenCheckError retries the auto-login
            // task instead of failing.
            if (100000 != errorCode && 100101 != errorCode && 100102 != errorCode && -65 != errorCode) {
                relationRet.ret = 1;
                relationRet.flag = 100105;
                relationRet.msg = rsp.toString();
                reportUserInfo(4, relationRet.flag, relationRet.msg, context.openId, null, System.currentTimeMillis());
            } else {
                // 请求失败时尝试读取本地缓存的用户信息
                PersonInfo info = WxUserTableModel.queryPersonInfo(context.openId);
                if (info != null && !StringUtils.isEmpty(info.openId)) {
                    relationRet.ret = 0;
                    relationRet.flag = 0;
                    relationRet.msg = "wx query user info succ from local cache!";
                    relationRet.persons.add(info);
                    reportUserInfo(1, relationRet.flag, relationRet.msg, context.openId, null, System.currentTimeMillis());
                } else {
                    relationRet.ret = 1;
                    relationRet.flag = 100105;
                    relationRet.msg = "wx query user info from local cache failed!" + rsp.toString();
                    reportUserInfo(2, relationRet.flag, relationRet.msg, context.openId, null, System.currentTimeMillis());
                }
            }
        }
        if (context.relationListener != null) {
            Logger.d("notify relation to :" + context.relationListener.toString());
            context.relationListener.OnRelationNotify(relationRet);
        } else {
            notifyGameRelation(relationRet);
        }
    }

    /**
     * Queries the profile only when resolveLocalLoginRet rates the record valid (ret 0), meaning
     * the access token is more than 30 minutes from expiry. Otherwise it answers at once with flag
     * 3100 and reports ticket 0 under whatever open_id the rated record has.
     */
    private void queryUserInfoAsync(UserRelationListener listener) {
        Logger.d("YSDK_USER_WX", "queryUserInfoAsync");
        RelationContext context = new RelationContext();
        System.currentTimeMillis();
        context.relationListener = listener;
        WxUserLoginRet lastLoginRet = resolveLocalLoginRet();
        if (lastLoginRet.ret == 0) {
            context.openId = lastLoginRet.open_id;
            UserInfoCallback callback = new UserInfoCallback(context);
            WxQueryUserInfoRequest request = new WxQueryUserInfoRequest(lastLoginRet.open_id,
                    lastLoginRet.accessToken, callback);
            RequestManager.getInstance().sendRequest(request);
        } else {
            Logger.d("YSDK_USER_WX", "get local wechat record failed");
            UserRelationRet relationRet = new UserRelationRet();
            relationRet.ret = 1;
            relationRet.flag = 3100;
            relationRet.msg = "get local wechat record failed";
            relationRet.info_type = 1;
            relationRet.platform = 2;
            if (listener != null) {
                Logger.d("notify relation to :" + listener.toString());
                listener.OnRelationNotify(relationRet);
            } else {
                notifyGameRelation(relationRet);
            }
            reportUserInfo(0, relationRet.flag, relationRet.msg, lastLoginRet.open_id, null, System.currentTimeMillis());
        }
    }

    /**
     * Cloud-record login, run on the caller's thread rather than a handler. A record without a
     * code goes through localLoginWithRet, which trusts its existing ret and flag. A record with a
     * code is exchanged exactly as in launchLoginAsync, with the type picked by fromWakeup.
     */
    private void loginWithWxLoginRet(WxUserLoginRet loginRet) {
        if (TextUtils.isEmpty(loginRet.code)) {
            localLoginWithRet(loginRet);
        } else {
            LoginRequest loginRequest = new LoginRequest();
            loginRequest.startTime = System.currentTimeMillis();
            if (fromWakeup) {
                loginRequest.loginType = 1;
            } else {
                loginRequest.loginType = 6;
            }
            loginRequest.loginRet = loginRet;
            TokenCheckCallback tokenCheckCallback = new TokenCheckCallback(loginRequest);
            WxCodeLoginRequest request = new WxCodeLoginRequest("", loginRet.code,
                    loginRequest.loginType, tokenCheckCallback);
            RequestManager.getInstance().sendRequest(request);
        }
    }

    /**
     * Updates the memory copy together with the database, so the next resolveLocalLoginRet
     * classifies this record without a database read.
     */
    private void saveLoginRetToDb(WxUserLoginRet loginRet) {
        Logger.d("YSDK_USER_WX", "save WXUserLoginRet To DB");
        this.loginRet = loginRet;
        WxUserTableModel.saveLoginRet(loginRet);
    }

    @Override
    public void selfCheck() {
        WxConfigCheck.checkWxEntryActivity();
    }

    @Override
    public void init() {
        Logger.d("YSDK_USER_WX", "WXUserModule init start");

        String strAppID = YSDKCore.getInstance().getWxAppId();

        // With no app ID, wxApi stays null and only the error is logged.
        if (!StringUtils.isEmpty(strAppID)) {

            wxApi = WXAPIFactory.createWXAPI(YSDKCore.getInstance().getAppContext(), strAppID);
            wxApi.registerApp(strAppID);
        } else {
            Logger.e("appid may be null");
        }

        Logger.d("YSDK_USER_WX", "WeixinSDKVersionName: android 6.8.23");
        Logger.d("YSDK_USER_WX", "WeixinSDKVersionCode: 638064384");
        Logger.d("YSDK_USER_WX", "WeixinClient: " + YSDKCore.getInstance().getPlatformAppVersion(ePlatform.WX));

        Looper looper = YSDKCore.getInstance().getThreadLooper(0);
        loginHandler = new WxLoginHandler(looper);

        Looper looper2 = YSDKCore.getInstance().getThreadLooper(1);
        dispatchHandler = new MessageHandler(looper2);

        // 获取上次的登录信息
        loginRet = resolveLocalLoginRet();

        Logger.d("YSDK_USER_WX", "WXUserModule init start");
    }

    @Override
    public void setUserListener(UserListener listener) {
        Logger.d("YSDK_DOCTOR", "WX OK-setUserListener");
        userListener = listener;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Always false; login replies are processed by handleIntent instead.
        return false;
    }

    /**
     * Runs on looper 1. Message 2 picks auto or local login by arg1 (1 or 0), 3 consumes the
     * launch record, 4 queries the profile for an optional listener in obj, and 5 starts a guest
     * login with the record in obj and the visitor switch in arg1. Message 1 belongs to
     * loginHandler, and other codes are ignored here.
     */
    void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 2:
                if (msg.arg1 > 0) {
                    Logger.w("YSDK_USER_WX", "localLoginAsync is auto!!!");
                    autoLoginAsync();
                } else {
                    Logger.w("YSDK_USER_WX", "localLoginAsync is not auto!!!");
                    this.localLoginAsync();
                }
                break;
            case 3:
                launchLoginAsync();
                break;
            case 4:
                // A missing or wrongly typed obj still runs the query, whose result then goes to
                // userListener.
                if ((msg.obj == null) || (!(msg.obj instanceof UserRelationListener))) {
                    Logger.w("YSDK_USER_WX", "queryUserInfoAsync listener is null");
                    queryUserInfoAsync(null);
                } else {
                    queryUserInfoAsync((UserRelationListener) msg.obj);
                }
                break;
            case 5:
                Logger.d("YSDK_LOGIN_GUEST", "wx guest login");
                // Without a WxUserLoginRet in obj, the guest request is dropped silently.
                if (msg.obj instanceof WxUserLoginRet) {
                    loginAsVisitor((WxUserLoginRet) msg.obj, msg.arg1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends a type-2 refresh marked fromGuest and carrying the visitor switch. fromGuest goes to
     * the anti-addiction check, and any failed reply ends in onGuestLoginFailed. A null record
     * sends nothing.
     */
    private void loginAsVisitor(WxUserLoginRet loginRet, int visitorSwitch) {
        if (loginRet != null) {
            Logger.d("YSDK_LOGIN_GUEST", "wx guest login visitorSwitch " + visitorSwitch + " , qId " + TextUtils.isEmpty(DeviceInfo2.getQimei16()));
            LoginRequest loginRequest = new LoginRequest();
            loginRequest.startTime = System.currentTimeMillis();
            loginRequest.loginType = 2;
            loginRequest.loginRet = loginRet;
            loginRequest.fromGuest = true;
            TokenCheckCallback callback = new TokenCheckCallback(loginRequest);
            WxRefreshRequest request = new WxRefreshRequest(loginRequest.loginType,
                    loginRet.open_id, loginRet.accessToken,
                    loginRet.refreshToken, loginRet.getRegChannel(), 1, callback);
            request.setVisitorSwitch(visitorSwitch);
            RequestManager.getInstance().sendRequest(request);
        }
    }

    /**
     * Handles a request-style callback intent. The wake-up result always has ret 0 and copies
     * errCode into its flag, while the stored login record is a success (flag 0) only when errCode
     * is 0 and flag 2004 otherwise. Optional keys are copied only when non-empty, all extras also
     * go into ext_info, and the record becomes pendingLoginRet. The bundle must not be null;
     * handleIntent always passes its own copy.
     */
    private WakeupRet handleOnReqIntent(int errCode, String errMsg, Bundle bundle) {
        Logger.d("YSDK_USER_WX", "handleOnReqIntent errCode: " + errCode);
        WakeupRet wakeupRet = new WakeupRet();
        wakeupRet.ret = 0;
        wakeupRet.platform = 2;
        wakeupRet.flag = errCode;

        String openId = bundle.getString("wx_openId");
        wakeupRet.open_id = openId == null ? "" : openId;

        WxUserLoginRet loginRet = new WxUserLoginRet();
        // 设置openId
        loginRet.open_id = openId == null ? "" : openId;

        if (errCode == 0) {
            Logger.d("YSDK_USER_WX", "wc onQrcode,code:" + errCode);
            //拿到了授权码 code
            loginRet.ret = 0;
            loginRet.flag = 0;
            loginRet.msg = "wc onQrcode,code:" + errMsg;
        } else {
            loginRet.ret = 1;
            loginRet.flag = 2004;
            loginRet.msg = "wc onQrcode error, errCode: " + errCode + ";errMsg: " + errMsg;
            Logger.d("YSDK_USER_WX", loginRet.msg);
        }

        String mediaTagName = bundle.getString("wx_mediaTagName");
        if (!StringUtils.isEmpty(mediaTagName)) {
            Logger.d("YSDK_USER_WX", "handleWXCallback mediaTagName : " + mediaTagName);
            wakeupRet.media_tag_name = mediaTagName;
        } else {
            Logger.d("YSDK_USER_WX", "handleWXCallback mediaTagName null or empty");
        }

        String messageExt = bundle.getString("messageExt");
        if (!StringUtils.isEmpty(messageExt)) {
            Logger.d("YSDK_USER_WX", "handleWXCallback messageExt : " + messageExt);
            wakeupRet.message_ext = messageExt;
        }

        String country = bundle.getString("country");
        if (!StringUtils.isEmpty(country)) {
            Logger.d("YSDK_USER_WX", "handleWXCallback country : " + country);
            wakeupRet.country = country;
        }

        String lang = bundle.getString("lang");
        if (!StringUtils.isEmpty(lang)) {
            Logger.d("YSDK_USER_WX", "handleWXCallback lang : " + lang);
            wakeupRet.lang = lang;
        }

        wakeupRet.ext_info = ValueUtils.bundleToKVPairs(bundle);

        //记录用于后续处理
        pendingLoginRet = loginRet;

        return wakeupRet;
    }


    /**
     * Handles the reply to the auth request sent by loginAsync. The wake-up result always carries
     * flag 103002; the login record takes the code and a flag from errCode, so 0 means success, -5
     * gives 2001, -2 gives 2002, -4 gives 2003 and any other code gives 2004. No network call
     * happens here: the code is exchanged only when loginWithLaunchRecord later posts message 3.
     */
    private WakeupRet handleLoginIntent(int errCode, String errMsg, Bundle bundle) {
        Logger.d("YSDK_USER_WX", "handleLoginIntent errCode: " + errCode);

        // Set before errCode is checked, so even a cancelled reply makes later code exchanges use
        // type 1.
        fromWakeup = true;

        String openId = bundle.getString("wx_openId");
        String code = bundle.getString("wx_code");

        // 响应
        WakeupRet wakeupRet = new WakeupRet();
        wakeupRet.ret = 0;
        wakeupRet.platform = 2;
        wakeupRet.open_id = openId == null ? "" : openId;
        wakeupRet.flag = 103002;

        WxUserLoginRet loginRet = new WxUserLoginRet();
        // 设置openId
        loginRet.open_id = openId == null ? "" : openId;

        // A missing code becomes "", which launchLoginAsync treats as no code.
        loginRet.code = code == null ? "" : code;

        switch (errCode) {
            case 0:
                //拿到了授权码 code
                loginRet.ret = 0;
                loginRet.flag = 0;
                loginRet.msg = "wc code:" + code;
                break;
            case -5:
                loginRet.ret = 1;
                loginRet.flag = 2001;
                loginRet.msg = "login api unsupport:;errCode: " + errCode + ";errMsg: " + errMsg;
                break;
            case -2:
                loginRet.ret = 1;
                loginRet.flag = 2002;
                loginRet.msg = "user cancle this login:;errCode: " + errCode + ";errMsg: " + errMsg;
                break;
            case -4:
                loginRet.ret = 1;
                loginRet.flag = 2003;
                loginRet.msg = "user deny this login:;errCode: " + errCode + ";errMsg: " + errMsg;
                break;
            default:
                loginRet.ret = 1;
                loginRet.flag = 2004;
                loginRet.msg = "login failed:;errCode: " + errCode + ";errMsg: " + errMsg;
                break;
        }

        //记录用于后续处理
        pendingLoginRet = loginRet;

        return wakeupRet;
    }

    /**
     * Copies the extras into a fresh Bundle, so later reads do not touch the intent. A null intent
     * or null extras returns null, and an exception during the copy is printed while work goes on
     * with what was copied. The intent needs the "wx_callback" key: "onReq" goes to
     * handleOnReqIntent, the "YSDKAuthLogin" transaction goes to handleLoginIntent, and anything
     * else returns null.
     */
    @Override
    public WakeupRet handleIntent(Intent intent) {
        // 回调处理
        WakeupRet wakeupRet = null;
        Logger.d("YSDK_DOCTOR", "WX handleIntent");

        Bundle bundle = new Bundle();
        try {
            if ((intent != null) && (intent.getExtras() != null)) {
                bundle.putAll(intent.getExtras());
            } else {
                Logger.w("YSDK_USER_WX", "WX handleIntent Bundle EMPTY");
                Logger.d("YSDK_LOGIN_WX", "wx handleIntent intent or extras null");
                return wakeupRet;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (bundle.containsKey("wx_callback")) {
            String wxCallbackFlag = bundle.getString("wx_callback");
            String transaction = bundle.getString("wx_transaction");
            // Bundle.getInt returns 0 for a missing key, so a reply without an error code counts
            // as success.
            int flag = bundle.getInt("wx_errCode");
            String errMsg = bundle.getString("wx_errStr");

            Logger.d("YSDK_USER_WX", "handleWXCallback flag: " + flag);
            Logger.d("YSDK_USER_WX", "handleWXCallback wxCallbackFlag: " + wxCallbackFlag);
            Logger.d("YSDK_USER_WX", "handleWXCallback transaction: " + transaction);

            if ("onReq".equals(wxCallbackFlag)) {
                wakeupRet = handleOnReqIntent(flag, errMsg, bundle);
                Logger.d("YSDK_LOGIN_WX", "wx handleIntent " + wakeupRet.ret);
            } else if ("YSDKAuthLogin".equals(transaction)) {
                wakeupRet = handleLoginIntent(flag, errMsg, bundle);
            }
        }

        return wakeupRet;
    }

    /**
     * False exactly for the timer types 9, 10 and 11; only for those does onTokenValid save and
     * report before the anti-addiction check.
     */
    private boolean isNotAutoLoginType(LoginRequest request) {
        return request.loginType != 9
                && request.loginType != 10
                && request.loginType != 11;
    }

    @Override
    public void login() {
        Logger.d("YSDK_DOCTOR", "WX OK-login");

        Message msg = new Message();
        msg.what = 1;
        loginHandler.sendMessage(msg);
    }

    @Override
    public void loginWithLocalRecord(boolean isAutoLogin) {
        Logger.d("YSDK_DOCTOR", "WX OK-loginWithLocalRecord");

        Message msg = new Message();
        msg.what = 2;

        msg.arg1 = isAutoLogin ? 1 : 0;
        dispatchHandler.sendMessage(msg);

    }

    @Override
    public void loginWithLaunchRecord() {
        Logger.d("YSDK_DOCTOR", "WX OK-loginWithLaunchRecord");

        Message msg = new Message();
        msg.what = 3;
        dispatchHandler.sendMessage(msg);

    }

    @Override
    public void loginWithMemory() {
        Logger.d("YSDK_DOCTOR", "WX not support this kind of login");
    }

    @Override
    public void loginWithCloudRecord(UserLoginRet userLoginRet) {
        if (!(userLoginRet instanceof WxUserLoginRet)) {
            Logger.e("YSDK_CG_LOGIN", "userLoginRet type error");
            UserLoginRet errorRet = new WxUserLoginRet();
            errorRet.ret = -1;
            errorRet.flag = 8002;
            userListener.OnLoginNotify(errorRet);
        } else {
            loginWithWxLoginRet((WxUserLoginRet) userLoginRet);
        }
    }

    @Override
    public void setUserRelationListener(UserRelationListener listener) {
        Logger.d("YSDK_USER_WX", "WX OK-queryUserInfo");
        Message msg = dispatchHandler.obtainMessage(4);
        msg.obj = listener;
        dispatchHandler.sendMessage(msg);
    }

    /**
     * Looks up the report config for the login type; types without an entry get the default config
     * with tag "0". Tag "2", used by local types 2, 3 and 5, is replaced by "7" when a login UI is
     * needed and "8" otherwise; for example, type 3 with a UI gives "7". A null parameter map is
     * replaced by a new one before it is filled and sent.
     */
    protected void reportLoginEvent(int loginType, WxUserLoginRet loginRet, Map parameters,
            long startTime, boolean sendNow) {
        LoginReportConfig config = null;
        if (reportConfigs.containsKey(loginType)) {
            config = (LoginReportConfig) reportConfigs.get(loginType);
        }
        if (config == null) {
            config = new LoginReportConfig("YSDK_User_Login_FirstLogin_WX", "0", ReportAction.Default);
        }

        String reportTag = config.reportTag;
        if ("2".equals(reportTag)) {
            Logger.d("YSDK_USER_WX", "auto login");
            reportTag = YSDKCore.getInstance().isNeedLoginUi() ? "7" : "8";
        }

        if (parameters == null) {
            parameters = new HashMap();
        }
        fillLoginReport(loginType, loginRet, reportTag, parameters);
        reportLoginResult(loginRet, startTime, sendNow, config.loginTypeCode, parameters);
    }

    /**
     * Any exception is logged and swallowed, so the report is still sent with the keys added so
     * far.
     */
    void fillLoginReport(int loginType, WxUserLoginRet loginRet,
            String tag, Map params) {
        try {
            params.put("ticket", "" + loginType);
            params.put("isFirst", String.valueOf(loginRet.getUserType()));
            params.put("channel", YSDKCore.getInstance().getSdkChannel());
            params.put("regChannel", loginRet.getRegChannel());
            params.put("offerid", YSDKCore.getInstance().getOfferId());
            params.put("loginPlatform", "wx");
            params.put("loginType", tag);
            params.put("loginErrorCode", String.valueOf(loginRet.flag));
            params.put("loginResponseErrorCode", String.valueOf(loginRet.errorCode));
            params.put("loginIsVisitor", AntiAddictFacade.getInstance().isLimited() ? "1" : "0");
            Logger.d("loginIsVisitor" + (AntiAddictFacade.getInstance().isLimited() ? "1" : "0"));
        } catch (Exception e) {
            Logger.e("YSDK_USER_WX", e);
        }
    }

    /**
     * Only flag decides the outcome: flag 0 is reported as success and any other flag as failure,
     * whatever ret says.
     */
    void reportLoginResult(WxUserLoginRet loginRet, long startTime, boolean sendNow,
            ReportAction action, Map params) {
        if (loginRet.flag == 0) {
            ReportUtil.reportLoginSucc(loginRet.flag, loginRet.msg, 2,
                    loginRet.open_id, params, startTime, sendNow, action, "");
        } else {
            ReportUtil.reportLoginFail(loginRet.flag, loginRet.msg, 2,
                    loginRet.open_id, params, startTime, sendNow, action, "");
        }

    }

    @Override
    public UserLoginRet getLoginRecord() {
        Logger.d("YSDK_USER_WX", "WX OK-getLoginRecord");
        return WXUserLoginRet2UserLoginRet(resolveLocalLoginRet());
    }

    /**
     * Local login from the cached record, rated by resolveLocalLoginRet. A valid record is checked
     * with type 2, an access-expired one is refreshed with type 3, and anything else fails as type
     * 5. The result code 0 or -1 is then reported with tag "7" or "8", depending on whether a
     * login UI is needed. A throttled refresh sends nothing and notifies nobody.
     */
    public void localLoginAsync() {
        Logger.d("YSDK_USER_WX", "localLoginAsync");
        WxUserLoginRet lastLoginRet = resolveLocalLoginRet();
        int ret = 0;

        if ((null != lastLoginRet) && (lastLoginRet.ret == 0)) {
            Logger.d("YSDK_LOGIN_WX", "wx local login async");
            Logger.d("YSDK_USER_WX", "REQUEST_TICKET_CHECK_TOKEN");
            LoginRequest loginRequest = new LoginRequest();
            loginRequest.startTime = System.currentTimeMillis();
            loginRequest.loginType = 2;
            loginRequest.loginRet = lastLoginRet;

            TokenCheckCallback tokenCheckCallback = new TokenCheckCallback(loginRequest);

            WxRefreshRequest request = new WxRefreshRequest(loginRequest.loginType,
                    lastLoginRet.open_id, lastLoginRet.accessToken,
                    lastLoginRet.refreshToken, lastLoginRet.getRegChannel(), 1, tokenCheckCallback);
            RequestManager.getInstance().sendRequest(request);
        } else if ((null != lastLoginRet) && (lastLoginRet.flag == 102002)) {
            refreshWXToken(3, lastLoginRet);
            ret = -1;
        } else {
            Logger.d("YSDK_LOGIN_WX", "wx local login async fail");
            WxUserLoginRet loginRet = new WxUserLoginRet();
            loginRet.platform = 2;
            loginRet.ret = 1;
            loginRet.flag = 3100;
            loginRet.msg = "wx local token invalid";
            notifyGameLogin(loginRet, 5);
            reportLoginEvent(5, loginRet, null,
                    System.currentTimeMillis(), true);
            ret = -1;
        }

        LoginReporter.report(ret, YSDKCore.getInstance().isNeedLoginUi() ? "7" : "8", ePlatform.WX);
    }

    /**
     * Same three branches as localLoginAsync, but on a supplied record whose ret and flag are
     * trusted as given, without checking expiry again.
     */
    public void localLoginWithRet(WxUserLoginRet lastLoginRet) {
        Logger.d("YSDK_USER_WX", "localLoginAsync");
        int ret = 0;

        if ((null != lastLoginRet) && (lastLoginRet.ret == 0)) {
            Logger.d("YSDK_LOGIN_WX", "wx local login async");
            Logger.d("YSDK_USER_WX", "REQUEST_TICKET_CHECK_TOKEN");
            LoginRequest loginRequest = new LoginRequest();
            loginRequest.startTime = System.currentTimeMillis();
            loginRequest.loginType = 2;
            loginRequest.loginRet = lastLoginRet;

            TokenCheckCallback tokenCheckCallback = new TokenCheckCallback(loginRequest);

            WxRefreshRequest request = new WxRefreshRequest(loginRequest.loginType,
                    lastLoginRet.open_id, lastLoginRet.accessToken,
                    lastLoginRet.refreshToken, lastLoginRet.getRegChannel(), 1, tokenCheckCallback);
            RequestManager.getInstance().sendRequest(request);
        } else if ((null != lastLoginRet) && (lastLoginRet.flag == 102002)) {
            refreshWXToken(3, lastLoginRet);
            ret = -1;
        } else {
            Logger.d("YSDK_LOGIN_WX", "wx local login async fail");
            WxUserLoginRet loginRet = new WxUserLoginRet();
            loginRet.platform = 2;
            loginRet.ret = 1;
            loginRet.flag = 3100;
            loginRet.msg = "wx local token invalid";
            notifyGameLogin(loginRet, 5);
            reportLoginEvent(5, loginRet, null,
                    System.currentTimeMillis(), true);
            ret = -1;
        }

        LoginReporter.report(ret, YSDKCore.getInstance().isNeedLoginUi() ? "7" : "8", ePlatform.WX);
    }

    /**
     * Rates the cached record, runs the timer-login branches, and reports their 0 or -1 with tag
     * "3".
     */
    public void autoLoginAsync() {
        Logger.d("YSDK_USER_WX", "autoLoginAsync");
        WxUserLoginRet lastLoginRet = resolveLocalLoginRet();
        int ret = localAutoLogin(lastLoginRet);
        LoginReporter.report(ret, "3", ePlatform.WX);
    }

    /**
     * Sends at most one refresh per 60 seconds, with a null record ignored. Example:
     * lastRefreshTime 1000 and now 1030 gives 30 < 60, so the call is dropped; at 1060 it is sent.
     * The timestamp is set before the request goes out, so a failed refresh also blocks the next
     * minute.
     */
    private void refreshWXToken(int loginType, WxUserLoginRet lastLoginRet) {
        // 刷新登录
        Logger.d("YSDK_USER_WX", "refreshWXToken");
        if (lastLoginRet != null) {
            if ((System.currentTimeMillis() / 1000 - lastRefreshTime) < 60) {
                Logger.d("YSDK_USER_WX",
                        "a refreshWXToken send less than one minute, this one is abandoned");
            } else {
                lastRefreshTime = System.currentTimeMillis() / 1000;
                LoginRequest loginRequest = new LoginRequest();
                loginRequest.startTime = System.currentTimeMillis();
                loginRequest.loginType = loginType;
                loginRequest.loginRet = lastLoginRet;

                TokenCheckCallback tokenCheckCallback = new TokenCheckCallback(loginRequest);

                WxRefreshRequest request = new WxRefreshRequest(loginRequest.loginType,
                        lastLoginRet.open_id,
                        lastLoginRet.accessToken, lastLoginRet.refreshToken, lastLoginRet.getRegChannel(), 0,
                        tokenCheckCallback);
                RequestManager.getInstance().sendRequest(request);
            }
        }
    }

    @Override
    public void logout() {
        Logger.d("YSDK_USER_WX", "logout");
        int userNum = WxUserTableModel.clearLoginRet();
        this.loginRet = null;
        pendingLoginRet = null;
        Logger.d("logoutAsync userNum:" + userNum);
    }

    @Override
    public UserLoginRet getLaunchRecord() {
        return pendingLoginRet;
    }

    /**
     * A null result is replaced by a failure with flag 2004. The login type picks the result's
     * kind: 1, 6, 7 and 8 give auth, 2, 3 and 5 give auto, and 9, 10 and 11 give timer; other
     * values, such as 12, leave it unchanged. The converted copy is what the listener receives.
     */
    public void notifyGameLogin(WxUserLoginRet loginRet, int loginType) {

        if (loginRet == null) {
            loginRet = new WxUserLoginRet();
            loginRet.ret = 1;
            loginRet.flag = 2004;
            loginRet.msg = "notify game login ret is null";
        }

        if (isWakeupType(loginType)) {
            loginRet.setLoginType(UserLoginRet.LOGIN_TYPE_AUTH);
        } else if (isLocalType(loginType)) {
            loginRet.setLoginType(UserLoginRet.LOGIN_TYPE_AUTO);
        } else if (isTimerType(loginType)) {
            loginRet.setLoginType(UserLoginRet.LOGIN_TYPE_TIMER);
        }

        Logger.d("YSDK_USER_WX", "notifyGameLogin:" + loginRet.toString());
        if (userListener != null) {
            Logger.d("YSDK_LOGIN_WX", "notify login ret " + loginRet.ret + " , flag " + loginRet.flag);
            UserLoginRet userLoginRet = WXUserLoginRet2UserLoginRet(loginRet);
            userListener.OnLoginNotify(userLoginRet);
            Logger.d("YSDK_USER_WX", "mWXUserListener.OnLoginNotify");
        } else {
            Logger.w("YSDK_USER_WX", "mWXUserListener not set");
        }
    }

    /**
     * Type 8 comes from the failure tag in launchLoginAsync, used when fromWakeup is false.
     */
    boolean isWakeupType(int loginType) {
        return loginType == 1
                || loginType == 6
                || loginType == 7
                || loginType == 8;
    }

    boolean isLocalType(int loginType) {
        return loginType == 5
                || loginType == 2
                || loginType == 3;
    }

    boolean isTimerType(int loginType) {
        return loginType == 11
                || loginType == 9
                || loginType == 10;
    }

    /**
     * Copies the result and appends two tokens, type 3 for access and type 4 for refresh, each
     * with its expiry time. A record flagged 102002 becomes flag 3102 with an extended message and
     * starts a throttled type-3 refresh. That refresh uses the module's cached loginRet, not the
     * argument.
     */
    private UserLoginRet WXUserLoginRet2UserLoginRet(WxUserLoginRet wxUserLoginRet) {

        Logger.d("YSDK_USER_WX", "WXUserLoginRet2UserLoginRet");
        UserLoginRet userLoginRet = null;
        userLoginRet = new UserLoginRet(wxUserLoginRet);
        userLoginRet.platform = 2;

        if (wxUserLoginRet != null) {
            UserToken token = new UserToken();
            token.type = 3;
            token.value = wxUserLoginRet.accessToken;
            token.expiration = wxUserLoginRet.accessTokenExpire;
            userLoginRet.token.add(token);

            UserToken refreshToken = new UserToken();
            refreshToken.type = 4;
            refreshToken.value = wxUserLoginRet.refreshToken;
            refreshToken.expiration = wxUserLoginRet.refreshTokenExpire;
            userLoginRet.token.add(refreshToken);

            if (102002 == wxUserLoginRet.flag) {
                Logger.d("YSDK_USER_WX",
                        "getWXUserLoginRet, access token expired, ysdk auto refresh");
                userLoginRet.flag = 3102;
                userLoginRet.msg = wxUserLoginRet.msg + "ysdk Login_CheckingToken now";
                refreshWXToken(3, loginRet);
            }
        }

        return userLoginRet;
    }

    @Override
    public Object getWXApi() {
        return wxApi;
    }

    /**
     * Receives the anti-addiction outcome for one LoginRequest and finishes that login. The
     * visitor and pass outcomes save the record and then notify and report success. The real-name
     * outcomes set failure flags 3101 or 3103 and notify without saving. A guest request posts
     * message 5 so that loginAsVisitor sends a new fromGuest request with the same record.
     */
    protected class LoginGateCallbackImpl implements LoginGateCallback {
        private LoginRequest request;

        public LoginGateCallbackImpl(LoginRequest request) {
            this.request = request;
        }

        @Override
        public void onVisitorLogin() {

            WxUserLoginRet loginRet = request.loginRet;
            loginRet.ret = 0;
            loginRet.flag = 0;
            loginRet.msg = "visitor login";
            // 申请到token后保存记录
            saveLoginRetToDb(loginRet);
            notifyGameLogin(request.loginRet, request.loginType);
            reportLoginEvent(request.loginType, request.loginRet, null, request.startTime, true);
        }

        @Override
        public void onGuestLoginRequest(int visitorSwitch) {
            Message msg = new Message();
            msg.what = 5;
            msg.arg1 = visitorSwitch;
            msg.obj = request.loginRet;
            dispatchHandler.sendMessage(msg);
        }

        @Override
        public void onAntiAddictPass(AntiAddictRet ret) {
            saveLoginRetToDb(request.loginRet);
            // Set after the save but before the notification, so the game sees the flag on the
            // result it receives.
            request.loginRet.hasAddictInstructions = true;
            notifyGameLogin(request.loginRet, request.loginType);
            reportLoginEvent(request.loginType, request.loginRet, null, request.startTime, true);
        }

        @Override
        public void onRealNameUnverified() {
            WxUserLoginRet loginRet = request.loginRet;
            loginRet.ret = 1;
            loginRet.flag = 3101;
            loginRet.msg = "user not register realname";
            notifyGameLogin(loginRet, request.loginType);
            reportLoginEvent(request.loginType, loginRet, null, request.startTime, true);
        }

        @Override
        public void onRealNameRequired() {
            WxUserLoginRet loginRet = request.loginRet;
            loginRet.ret = 1;
            loginRet.flag = 3103;
            loginRet.msg = "user need register realname";
            notifyGameLogin(request.loginRet, request.loginType);
            reportLoginEvent(request.loginType, loginRet, null, request.startTime, true);
        }
    }

    /**
     * Handles the reply to every refresh and code-exchange request of this module; the reply is
     * cast to WxFirstLoginResponse, and the LoginRequest given at construction carries the
     * attempt's state.
     */
    protected class TokenCheckCallback implements ResponseCallback {
        private LoginRequest request;

        public TokenCheckCallback(LoginRequest request) {
            this.request = request;
        }

        @Override
        public void onResponse(Object res) {
            onTokenCheckResponse((WxFirstLoginResponse) res);
        }

        /**
         * Copies the reply into the request's record. If checkAntiAddictionLoginRules returns
         * false, the record is saved, reported and notified here. If it returns true,
         * LoginGateCallbackImpl finishes the login through one of its outcomes.
         */
        private void onTokenValid(WxFirstLoginResponse res) {
            request.loginRet.applyWxLogin(res);
            if (!isNotAutoLoginType(request)) {
                saveLoginRetToDb(request.loginRet);
                reportLoginEvent(request.loginType, request.loginRet, null,
                        request.startTime, true);
            }

            if (!AntiAddictFacade.getInstance()
                    .checkAntiAddictionLoginRules(res.judgeLoginData, res.visitorLoginData,
                            new LoginGateCallbackImpl(request), request.fromGuest)) {
                saveLoginRetToDb(request.loginRet);
                reportLoginEvent(request.loginType, request.loginRet, null,
                        request.startTime, true);
                notifyGameLogin(request.loginRet, request.loginType);
            }
        }

        /**
         * Reports the raw reply together with the remaining token lifetimes; for example,
         * accessTokenExpire 5000 with now 4000 gives "1000", and a past expiry gives a negative
         * value. Exceptions are logged so that reporting never stops reply handling.
         */
        private void reportTokenCheck(WxFirstLoginResponse response) {
            try {
                Map map = new HashMap();
                map.put("wx_login_request", request.loginRet.toString());
                map.put("wx_login_response_errcode", String.valueOf(response.errorCode));
                map.put("loginType", String.valueOf(request.loginRet.getLoginType()));
                long currentSeconds = System.currentTimeMillis() / 1000;
                map.put("wx_login_atk_expire_second", String.valueOf(request.loginRet.accessTokenExpire - currentSeconds));
                map.put("wx_login_rtk_expire_second", String.valueOf(request.loginRet.refreshTokenExpire - currentSeconds));
                LoginReportConfig config = null;
                if (reportConfigs.containsKey(request.loginType)) {
                    config = (LoginReportConfig) reportConfigs.get(request.loginType);
                }
                if (config == null) {
                    config = new LoginReportConfig("YSDK_User_Login_FirstLogin_WX", "0", ReportAction.Default);
                }

                ReportUtil.reportEvent("YSDK_Wx_Login_Response", response.errorCode, response.msg,
                        2, response.openId, map, request.startTime, true, config.loginTypeCode, "");
            } catch (Exception e) {
                Logger.e("YSDK_USER_WX", e);
            }
        }

        /**
         * The reply is always reported first. ret 0 continues with onTokenValid; any other value
         * goes to handleTokenCheckError. Guest requests always use type 2, so the error handler
         * returns false for them and every failed guest reply calls onGuestLoginFailed.
         */
        public void onTokenCheckResponse(WxFirstLoginResponse response) {
            Logger.d("YSDK_USER_WX", "loginType:" + request.loginType);
            if (YSDKCore.getInstance().isDebugLogEnabled())
                Logger.d("YSDK_USER_WX", response.toString());
            reportTokenCheck(response);
            Logger.d("YSDK_LOGIN_WX", "wx check token " + response.ret + " , flag " + response.errorCode);
            if (response.ret == 0) {
                onTokenValid(response);
            } else if (!handleTokenCheckError(response) && request.fromGuest) {
                AntiAddictFacade.getInstance().onGuestLoginFailed();//游客登录失败回调
            }
        }

        /**
         * For timer types 9 and 10, the codes 100000, 100101, 100102 and -65 retry the
         * "YSDKAutoLogin" task and return true without notifying the game. Every other failure
         * builds a new record with flag 100105, the server code and the server message, reports
         * and notifies it, and returns false.
         */
        private boolean handleTokenCheckError(WxFirstLoginResponse response) {
            boolean openIdNotEmpty = true;

            if (9 == request.loginType ||
                    10 == request.loginType) {

                if (100000 == response.errorCode ||
                        100101 == response.errorCode ||
                        100102 == response.errorCode ||
                        -65 == response.errorCode) {
                    LoginTask autoLoginTask = EventCenter.getInstance().getTask("YSDKAutoLogin");
                    if (autoLoginTask != null) {
                        autoLoginTask.retry();
                    }
                    return openIdNotEmpty;
                }
            }

            WxUserLoginRet loginRet = new WxUserLoginRet();
            loginRet.ret = 1;
            loginRet.flag = 100105;
            loginRet.errorCode = response.errorCode;
            loginRet.msg = response.msg;
            loginRet.open_id = response.openId;

            reportLoginEvent(request.loginType, loginRet, null,
                    request.startTime, true);

            notifyGameLogin(loginRet, request.loginType);
            openIdNotEmpty = false;
            return openIdNotEmpty;
        }

    }

    /**
     * Keeps the query's RelationContext so that handleUserInfoResponse knows the open id and the
     * listener for this reply.
     */
    private class UserInfoCallback implements ResponseCallback {
        private RelationContext relationContext;

        public UserInfoCallback(RelationContext relationContext) {
            this.relationContext = relationContext;
        }

        @Override
        public void onResponse(Object res) {
            onUserInfoResponse((WxUserInfoRsp) res);
        }

        public void onUserInfoResponse(WxUserInfoRsp rsp) {
            handleUserInfoResponse(rsp, relationContext);
        }
    }

    private class WxLoginHandler extends Handler {
        public WxLoginHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only message 1 is handled; other codes posted to this handler are ignored.
            if (msg.what == 1) {
                Logger.d("YSDK_USER_WX", "loginAsync");
                loginAsync();
            }
        }
    }

    private class MessageHandler extends Handler {
        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Sends every message to dispatchMessage, which runs on this handler's looper.
            WxUserModule.this.dispatchMessage(msg);
        }
    }

    /**
     * State of one login attempt. startTime is passed to every report, loginRet is changed by the
     * reply and the gate callbacks, loginType picks the report config and the result's kind, and
     * fromGuest marks guest requests.
     */
    protected class LoginRequest {
        public long startTime;
        public WxUserLoginRet loginRet = new WxUserLoginRet();
        public int loginType = 0;
        public boolean fromGuest = false;
    }

    /**
     * reportTag becomes the "loginType" report parameter (after the "2" to "7" or "8" swap), and
     * loginTypeCode is the ReportAction passed to the login reports.
     */
    static class LoginReportConfig {
        private String reportTag;
        private ReportAction loginTypeCode;


        public LoginReportConfig(String eventName, String reportTag, ReportAction loginTypeCode) {
            this.reportTag = reportTag;
            this.loginTypeCode = loginTypeCode;
        }
    }

    static {
        // Type 1 is the only click action. Types 2, 3 and 5 share tag "2", types 6, 7 and 8 share
        // "4", and types 9, 10 and 11 share "3". Types without an entry, such as 4, use the
        // default config; lookups autobox the int key, so they match these Integer keys.
        reportConfigs.put(1, new LoginReportConfig("YSDK_User_Login_FirstLogin_WX", "1", ReportAction.Click));
        reportConfigs.put(12, new LoginReportConfig("YSDK_User_Login_FirstScanLogin_WX", "1", ReportAction.Default));
        reportConfigs.put(2, new LoginReportConfig("YSDK_User_Login_LocalLogin_WX", "2", ReportAction.Default));
        reportConfigs.put(3, new LoginReportConfig("YSDK_User_Login_LocalLogin_WX", "2", ReportAction.Default));
        reportConfigs.put(5, new LoginReportConfig("YSDK_User_Login_LocalLogin_WX", "2", ReportAction.Default));
        reportConfigs.put(6, new LoginReportConfig("YSDK_User_Login_LauncherLogin_WX", "4", ReportAction.Default));
        reportConfigs.put(7, new LoginReportConfig("YSDK_User_Login_LauncherLogin_WX", "4", ReportAction.Default));
        reportConfigs.put(8, new LoginReportConfig("YSDK_User_Login_LauncherLogin_WX", "4", ReportAction.Default));
        reportConfigs.put(9, new LoginReportConfig("YSDK_User_Login_TimerLogin_WX", "3", ReportAction.Default));
        reportConfigs.put(10, new LoginReportConfig("YSDK_User_Login_TimerLogin_WX", "3", ReportAction.Default));
        reportConfigs.put(11, new LoginReportConfig("YSDK_User_Login_TimerLogin_WX", "3", ReportAction.Default));
    }

    /**
     * openId selects the cached profile and tags the reports. A null listener sends the result to
     * userListener.
     */
    static class RelationContext {
        public String openId = "";
        public UserRelationListener relationListener = null;
    }

}
