/*
 * Runs the phone login flow and keeps the current login record both in memory and in
 * UserTableModel. A login starts either from the strategy picked in login() or from the stored
 * tokens in loginWithLocalRecord(), which posts its check to the main thread. Both end in a
 * NetRequest whose reply comes back through VerifyLoginCallback, which hands it to the
 * interceptor, saves and announces a success, or announces a failure. Every listener notification
 * goes through notifyLogin on the main thread. Verification failures and cancellations funnel into
 * onVerifyPhoneFail, and most paths also send report data through LoginReporter.
 */
package com.tencent.ysdk.shell;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.WakeupRet;

import com.tencent.ysdk.shell.framework.YSDKCore;

import java.util.HashMap;
import java.util.Map;

public class PhoneUserModule extends BaseModule implements GuestUserModule, PhoneVerifyListener, LoginInterceptListener {
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private UserListener userListener;
    /**
     * In-memory login record; it is null after logout, in which case getLoginRet reads the stored
     * record again.
     */
    private PhoneUserLoginRet cachedLoginRet;
    /**
     * The interceptor is given this module as its listener in the constructor, so its listener
     * callbacks are handled by this class.
     */
    private LoginInterceptor verifyHandler = new DefaultLoginInterceptor();
    private PhoneUserLoginRet pendingLoginRet;
    private LoginRequestFactory loginRequestFactory;

    public PhoneUserModule() {
        moduleName = "user_phone";
        verifyHandler.setInterceptListener(this);
        // cachedLoginRet is still null here, so this loads from the store; an expired record is
        // replaced by an error result.
        cachedLoginRet = getLoginRet();
        loginRequestFactory = new PhoneLoginStrategy();
    }

    @Override
    public void setUserListener(UserListener userListener) {
        this.userListener = userListener;
    }

    @Override
    public void setUserRelationListener(UserRelationListener userRelationListener) {

    }

    @Override
    public WakeupRet handleIntent(Intent intent) {
        return null;
    }

    @Override
    public UserLoginRet getLoginRecord() {
        PhoneUserLoginRet cachedRet = getLoginRet();
        PhoneUserLoginRet newLoginRet = new PhoneUserLoginRet();
        // The caller receives a new object filled by copy, not the cached instance itself.
        newLoginRet.copy(cachedRet);
        return newLoginRet;
    }

    @Override
    public void login() {
        Logger2.log("YSDK.Phone", "userModule login");
        CommonLoadingManager.getInstance().release();
        PickResult r = loginRequestFactory.pickPhoneLogin(this);
        HashMap extra = new HashMap();
        // The start report uses ticket 0, the tag from the picked login type and a blank result,
        // so its error fields carry defaults.
        fillLoginReport(0, r.getLoginType(), extra, new PhoneUserLoginRet());
        LoginReporter.reportLoginStart(0, r.getLoginType(), extra, ePlatform.Phone);
    }

    @Override
    public void loginWithLocalRecord(boolean isRefresh) {
        int loginType;
        String loginKey;
        // Refresh maps to request type 2 and report tag "3", otherwise type 1 and tag "2";
        // checkAndUpdateLoginInfo gives the request its own tag, "2" for refresh and "3"
        // otherwise.
        if (isRefresh) {
            loginType = 2;
            loginKey = "3";
        } else {
            loginType = 1;
            loginKey = "2";
        }
        // The check is posted, not run, so the start report below is sent before the stored tokens
        // are examined, even when called on the main thread.
        runCheckAsync(isRefresh, loginType);
        Map map = new HashMap();
        fillLoginReport(loginType, loginKey, map, new PhoneUserLoginRet());
        LoginReporter.reportLoginStart(0, loginKey, map, ePlatform.Phone);
    }

    @Override
    public void queryUserInfo() {

    }

    @Override
    public void queryFriendsInfo() {

    }

    @Override
    public UserLoginRet getGuestLoginRecord() {
        return null;
    }

    @Override
    public void updateLoginRecord(UserLoginRet userLoginRet) {

    }

    @Override
    public void onCaptchaVerifyFail() {
        // This path only reports; the listener is not notified and no record changes.
        PhoneUserLoginRet loginRet = new PhoneUserLoginRet();
        loginRet.flag = 9002;
        loginRet.ret = -1;
        Map map = new HashMap();
        fillLoginReport(0, "9", map, loginRet);
        LoginReporter.reportLoginResult(-1, "phone captcha verify fail", ePlatform.Phone.val(), "", map);
        LoginReporter.reportLoginStep(0, "10", ePlatform.Phone);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public void logout() {
        Logger2.log("YSDK.PhoneUserModule", "Phone OK-logout");
        cachedLoginRet = null;
        UserTableModel.clearLoginInfo();
    }

    @Override
    public void onOAuthLoginBack() {
        // Each of these UI outcomes becomes a failure with ret 1 and its own flag: 9004 here, 9001
        // for cancel, 9005 for close.
        onVerifyPhoneFail(1, 9004, "oauth login back");
    }

    @Override
    public void onVerifyPhoneCancel() {
        Logger2.log("YSDK.PhoneUserModule", "onVerifyPhoneCancel");
        onVerifyPhoneFail(1, 9001, "login cancel");
    }

    @Override
    public void onVerifyPhoneClose() {
        Logger2.log("YSDK.PhoneUserModule", "onVerifyPhoneClose");
        onVerifyPhoneFail(1, 9005, "login ui close");
    }

    @Override
    public Object getExtraInfo() {
        return null;
    }

    @Override
    public void onVerifyPhoneSucc(RequestFactory requestFactory) {
        Logger2.log("YSDK.PhoneUserModule", "onVerifyPhoneSucc");
        // Only a NetRequest is executed; any other RequestFactory is dropped without notifying the
        // listener.
        if (requestFactory instanceof NetRequest) {
            Logger2.log("YSDK.PhoneUserModule", "onVerifyPhoneSucc PhoneVerifyLoginRequest");
            NetRequest netRequest = ((NetRequest) requestFactory);
            netRequest.execute(new VerifyLoginCallback());
        }
    }

    @Override
    public void onVerifyPhoneFail(int ret, int flag, String msg) {
        Logger2.log("YSDK.PhoneUserModule", "onVerifyPhoneFail ret= " + ret + " ,flag= " + flag + " ,msg= " + msg);
        LoginError loginError = LoginError.fromCode(flag);
        // The toast appears only for errors LoginError marks as retryable; the listener is
        // notified either way.
        if (loginError.isRetryable()) {
            ToastUtil.show(loginError.formatMessage(flag));
        }
        PhoneUserLoginRet regLoginRet = new PhoneUserLoginRet();
        regLoginRet.ret = ret;
        regLoginRet.flag = flag;
        regLoginRet.msg = msg;
        notifyLogin(regLoginRet);
        Map map = new HashMap();
        fillLoginReport(0, "10", map, regLoginRet);
        //上报一条登录失败的数据
        LoginReporter.reportLoginResult(-1, "phone captcha verify fail", ePlatform.Phone.val(), "", map);
    }

    @Override
    public void continueLogin(PhoneUserLoginRet loginRet) {
        // Re-sends the intercepted login with its tokens and fromIntercept set; the reply goes
        // through VerifyLoginCallback again, so the interceptor sees it once more.
        LoginReporter.reportLoginStep(0, loginRet.getLoginTag(), ePlatform.Phone);
        new NetRequest.NetRequestBuilder()
                .setOpenId(loginRet.open_id)
                .setAccessToken(loginRet.getAccessToken())
                .setRefreshToken(loginRet.getRefreshToken())
                .setLoginType(loginRet.getLoginType())
                .setFromIntercept(true)
                .setLoginTag(loginRet.getLoginTag())
                .build()
                .execute(new VerifyLoginCallback());
    }

    @Override
    public void onAntiAddictNotified(PhoneUserLoginRet loginRet, AntiAddictRet RETCODE_VISITOR) {
        // The flag is set and the record saved before notifying, so a listener reading the record
        // sees both.
        loginRet.hasAddictInstructions = true;
        saveLoginRet(loginRet);
        notifyLogin(loginRet);
    }

    @Override
    public void onInterceptEnd(PhoneUserLoginRet loginRet) {
        CommonLoadingManager.getInstance().hideLoading();
        notifyLogin(loginRet);
    }

    /**
     * Handles every login reply from the requests built in this class. A successful reply goes
     * first to the interceptor; when it takes over, only a 9003 result is reported and the
     * listener hears nothing from this callback.
     */
    private class VerifyLoginCallback implements RequestFactory.Callback {
        public void onResult(NetRequest.ResultInfo resultInfo, PhoneLoginResponse response) {
            Logger2.log("YSDK.PhoneUserModule", "onVerifyPhoneSucc ret= " + response.ret + " ,flag= " + response.flag + " , msg= " + response.msg);
            PhoneUserLoginRet loginRet = response.getLoginRet();
            if (response.ret == 0) {
                if (verifyHandler.intercept(loginRet, response.getJudgeLoginData(), response.getVisitorLoginData(), resultInfo.getResultData(), response.getExtra())) {
                    // 拦截
                    Map map = new HashMap();
                    fillLoginReport(response.getResponseCode(), response.getExtra(), map, loginRet);
                    LoginReporter.reportLoginResult(9003, "", ePlatform.Phone.val(), loginRet.open_id, map);
                    CommonLoadingManager.getInstance().hideLoading();
                } else {
                    //需要立即保存该登陆信息
                    saveLoginRet(loginRet);
                    pendingLoginRet = loginRet;
                    CommonLoadingManager.getInstance().hideLoading();
                    // The listener gets a plain UserLoginRet copy rather than the
                    // PhoneUserLoginRet.
                    UserLoginRet tmpLoginRet = new UserLoginRet();
                    tmpLoginRet.copy(loginRet);
                    notifyLogin(tmpLoginRet);
                    Map map = new HashMap();
                    fillLoginReport(response.getResponseCode(), response.getExtra(), map, loginRet);
                    LoginReporter.reportLoginSucc(0, "", ePlatform.Phone.val(), loginRet.open_id, map);
                }
            } else {
                // 登陆失败
                CommonLoadingManager.getInstance().hideLoading();
                // A failed reply is written to the store but not to cachedLoginRet, so getLoginRet
                // keeps returning the previous in-memory record if there is one.
                UserTableModel.saveUser(loginRet);
                UserLoginRet tmpLoginRet = new UserLoginRet();
                tmpLoginRet.copy(loginRet);
                notifyLogin(tmpLoginRet);
                Map map = new HashMap();
                fillLoginReport(response.getResponseCode(), response.getExtra(), map, loginRet);
                // These overwrite the loginErrorCode put by fillLoginReport with the reply's own
                // flag and add its message.
                map.put("loginErrorCode", String.valueOf(response.flag));
                map.put("loginErrorMsg", response.msg);
                LoginReporter.reportLoginResult(-1, "", ePlatform.Phone.val(), loginRet.open_id, map);
            }
        }

        @Override
        public void onResult(NetRequest.ResultInfo resultInfo, Object data) {
            // The untyped overload casts; data that is not a PhoneLoginResponse throws
            // ClassCastException here.
            onResult(resultInfo, (PhoneLoginResponse) data);
        }
    }

    /**
     * The cache wins; only when it is null is the store consulted, and that result is cached only
     * when it turned out expired.
     */
    private PhoneUserLoginRet getLoginRet() {
        if (cachedLoginRet != null) {
            return cachedLoginRet;
        } else {
            return getLocalLoginRet();
        }
    }

    private PhoneUserLoginRet getLocalLoginRet() {
        PhoneUserLoginRet ret = UserTableModel.getLatestUser();
        //验证证书过期是
        if (ret.isLoginCertificateExpire()) {
            Logger2.log("YSDK_LOGIN", "getPhoneUserLoginRetFromDB phone certificate expire");
            ret = new PhoneUserLoginRet();
            ret.ret = 1;
            ret.flag = 104009;
            ret.msg = "accessToken expired";
            cachedLoginRet = ret;
        } else {
            // A valid stored record is forced to ret 0 and flag 0, so checkAndUpdateLoginInfo
            // treats it as usable.
            ret.ret = 0;
            ret.flag = 0;
        }
        return ret;
    }

    /**
     * Fills the report map in place, and a null map is ignored; loginIsVisitor is "1" when
     * AntiAddictFacade reports a limited state, else "0".
     */
    private void fillLoginReport(int ticket, String reportLoginTag, Map map, PhoneUserLoginRet loginRet) {
        if (map == null) {
            return;
        }
        map.put("ticket", String.valueOf(ticket));
        map.put("isFirst", String.valueOf(loginRet.getUserType()));
        map.put("channel", YSDKCore.getInstance().getSdkId());
        map.put("regChannel", loginRet.getRegChannel());
        map.put("offerid", YSDKCore.getInstance().getOfferId());
        map.put("loginType", reportLoginTag);
        map.put("loginPlatform", ePlatform.Phone.pfStr());
        map.put("loginErrorCode", String.valueOf(loginRet.flag));
        map.put("loginResponseErrorCode", String.valueOf(loginRet.errorCode));
        map.put("loginIsVisitor", AntiAddictFacade.getInstance().isLimited() ? "1" : "0");
        Logger2.log("loginIsVisitor" + (AntiAddictFacade.getInstance().isLimited() ? "1" : "0"));
    }

    private void checkAndUpdateLoginInfo(boolean isClientExpired, int loginType) {
        Logger2.log("YSDK.PhoneUserModule", "checkAndUpdateLoginInfoAsync");
        UserLoginRet localLoginRet = getLocalLoginRet();
        // ret is non-zero only when getLocalLoginRet found the record expired; the listener then
        // gets flag 3100 and no network request is made.
        if (localLoginRet.ret != 0) {
            CommonLoadingManager.getInstance().hideLoading();
            PhoneUserLoginRet loginRet = new PhoneUserLoginRet();
            loginRet.ret = 1;
            loginRet.setLoginType(toLoginType(loginType));
            loginRet.flag = 3100;
            loginRet.msg = "phone local token invalid";
            notifyLogin(loginRet);
        } else {
            NetRequest.NetRequestBuilder builder = new NetRequest.NetRequestBuilder()
                    .setAccessToken(localLoginRet.getAccessToken())
                    .setRefreshToken(localLoginRet.getRefreshToken())
                    .setOpenId(localLoginRet.open_id)
                    .setLoginConfig(ConfigCenter.getInstance().getLoginConfig())
                    .setTicket(loginType)
                    .setLoginType(toLoginType(loginType));
            NetRequest request;
            // For a refresh the full login request is built with tag "2"; otherwise
            // buildTokenCheck builds a token check with tag "3". Example:
            // loginWithLocalRecord(true) gives ticket 2, type 2 and tag "2".
            if (isClientExpired) {
                builder.setLoginTag("2");
                request = builder.build();
            } else {
                builder.setLoginTag("3");
                request = builder.buildTokenCheck();
            }
            request.execute(new VerifyLoginCallback());
        }
    }

    /**
     * Passes 1 and 2 through and maps anything else to 0; the only callers here pass 1 or 2.
     */
    private int toLoginType(int loginType) {
        int type;
        switch (loginType) {
            case 1:
                type = 1;
                break;
            case 2:
                type = 2;
                break;
            default:
                type = 0;
                break;
        }
        return type;
    }

    private void runCheckAsync(final boolean isClientExpired, final int loginType) {
        // Posting to the main looper runs the store read and the request build on the main thread
        // after the current message finishes.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                checkAndUpdateLoginInfo(isClientExpired, loginType);
            }
        });
    }

    /**
     * Delivers on the main thread, directly when already on it and otherwise posted. A posted
     * delivery reads userListener when it runs, and with no listener set the result is dropped.
     */
    private void notifyLogin(final UserLoginRet loginRet) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (userListener != null) {
                userListener.OnLoginNotify(loginRet);
            }
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (userListener != null) {
                        userListener.OnLoginNotify(loginRet);
                    }
                }
            });
        }
    }

    /**
     * Updates the cache and then the store, so both describe this login.
     */
    private void saveLoginRet(PhoneUserLoginRet loginRet) {
        cachedLoginRet = loginRet;
        UserTableModel.saveUser(loginRet);
    }
}
