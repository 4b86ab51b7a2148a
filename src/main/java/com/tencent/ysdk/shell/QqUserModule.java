package com.tencent.ysdk.shell;

import android.app.Activity;
import android.content.Intent;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.UserToken;
import com.tencent.ysdk.shell.framework.YSDKCore;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * The "user_qq" module behind QQApi. A login asks the QQ app (through Tencent) for the user's
 * tokens; the server checks them (QQUserCheckResponse) and adds pf, pf_key and the channel, the
 * anti-addiction rules may hold the login, and the login is kept in the QQUser database
 * (PersonInfoStore) for the stored-record logins of later starts. Results go to the listener
 * with QQ's flags: 1001 cancelled, 1002 failed, 1004 QQ not installed, 3100 no usable record,
 * 3101/3103 real-name registration missing/required.
 */
public class QqUserModule extends BaseModule implements GuestUserModule {
    private static final String TAG = "YSDK_USER_QQ";

    private UserListener userListener;
    private Tencent tencent;
    private final IUiListener loginListener = new QqLoginListener();

    public QqUserModule() {
        moduleName = "user_qq";
    }

    @Override
    public void init() {
        super.init();
        tencent = Tencent.createInstance(YSDKCore.getInstance().getQqAppId(), YSDKCore.getInstance().getAppContext());
    }

    @Override
    public void setUserListener(UserListener listener) {
        Logger2.debug("YSDK_DOCTOR", "QQ OK-setUserListener");
        userListener = listener;
    }

    @Override
    public Object getTencentApi() {
        return tencent;
    }

    @Override
    public void login() {
        TipPrinter.printQqLoginTip();
        Activity activity = YSDKCore.getInstance().getCurrentActivity();
        if (activity == null || !YSDKCore.getInstance().isPlatformInstalled(ePlatform.QQ)) {
            Logger2.debug(TAG, "qq not install");
            LoginReporter.report(-1, "1", ePlatform.QQ);
            notifyLogin(failure(1004, "QQ NOT Installed"), UserLoginRet.LOGIN_TYPE_AUTH);
            return;
        }
        int sent = tencent.login(activity, "all", loginListener);
        LoginReporter.report(sent, "1", ePlatform.QQ);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
    }

    /**
     * The stored login: ret 0 while its access token lasts, else ret 1 with flag 3100.
     */
    @Override
    public UserLoginRet getLoginRecord() {
        UserLoginRet ret = PersonInfoStore.queryLatestLoginRet();
        UserToken access = ret.getTokenByType(1);
        if (StringUtils.isEmpty(ret.open_id) || StringUtils.isEmpty(access.value)) {
            ret.ret = 1;
            ret.flag = 3100;
            ret.msg = "no qq login record";
        } else if (access.expiration <= System.currentTimeMillis() / 1000) {
            ret.ret = 1;
            ret.flag = 3100;
            ret.msg = "qq access token expired";
        } else {
            ret.ret = 0;
            ret.flag = 0;
            ret.msg = "qq login succ";
        }
        return ret;
    }

    /**
     * The stored login is checked with the server again: as a timer login when auto, else as a
     * local one. Without a usable record the listener hears flag 3100.
     */
    @Override
    public void loginWithLocalRecord(boolean isAuto) {
        int loginType = isAuto ? UserLoginRet.LOGIN_TYPE_TIMER : UserLoginRet.LOGIN_TYPE_AUTO;
        UserLoginRet record = getLoginRecord();
        String reportTag = isAuto ? "3" : (YSDKCore.getInstance().isNeedLoginUi() ? "7" : "8");
        LoginReporter.report(record.ret == 0 ? 0 : -1, reportTag, ePlatform.QQ);
        if (record.ret == 0) {
            checkToken(record, loginType, -1);
        } else {
            notifyLogin(record, loginType);
        }
    }

    /**
     * A cloud game's QQ login (a CloudRecord with the QQ tokens) is checked like QQ's own answer.
     */
    @Override
    public void loginWithCloudRecord(UserLoginRet record) {
        if (!(record instanceof CloudRecord)) {
            Logger2.error("YSDK_CG_LOGIN", "userLoginRet type error");
            UserLoginRet ret = failure(8002, "userLoginRet type error");
            ret.ret = -1;
            notifyLogin(ret, UserLoginRet.LOGIN_TYPE_AUTH);
            return;
        }
        CloudRecord cloudRecord = (CloudRecord) record;
        if (cloudRecord.ret != 0) {
            notifyLogin(failure(1002, cloudRecord.msg), UserLoginRet.LOGIN_TYPE_AUTH);
            return;
        }
        // a launch's record says when its tokens end as tokenExpireTime, a code login's as accessTokenExpire
        checkToken(newRecord(cloudRecord.open_id, cloudRecord.accessToken, cloudRecord.payToken,
                Math.max(cloudRecord.accessTokenExpire, cloudRecord.tokenExpireTime)), UserLoginRet.LOGIN_TYPE_AUTH, -1);
    }

    @Override
    public void logout() {
        Logger2.debug(TAG, "logout rows " + PersonInfoStore.clearLoginRet());
    }

    /**
     * Queries the signed-in user's profile; the result goes to listener, or to the module's
     * listener when it is null.
     */
    @Override
    public void setUserRelationListener(final UserRelationListener listener) {
        UserLoginRet record = getLoginRecord();
        if (record.ret != 0) {
            UserRelationRet relationRet = new UserRelationRet();
            relationRet.platform = ePlatform.QQ.val();
            relationRet.info_type = 1;
            relationRet.ret = 1;
            relationRet.flag = 3100;
            relationRet.msg = "get local qq record failed";
            notifyRelation(relationRet, listener);
            return;
        }
        UserRequest request = new UserRequest("/relation/qq_user_info", ePlatform.QQ, record.open_id,
                new QqUserInfoRequest(record.open_id), new ResponseCallback() {
            @Override
            public void onResponse(Object res) {
                QqUserInfoRequest rsp = (QqUserInfoRequest) res;
                UserRelationRet relationRet = new UserRelationRet();
                relationRet.platform = ePlatform.QQ.val();
                relationRet.info_type = 1;
                relationRet.ret = rsp.ret == 0 ? 0 : 1;
                relationRet.flag = rsp.ret == 0 ? 0 : rsp.flag;
                relationRet.msg = rsp.msg;
                if (rsp.ret == 0) {
                    relationRet.persons.add(rsp.userInfo);
                }
                notifyRelation(relationRet, listener);
            }
        });
        request.addParam("access_token", record.getAccessToken());
        RequestManager.getInstance().sendRequest(request);
    }

    private void notifyRelation(UserRelationRet relationRet, UserRelationListener listener) {
        if (listener != null) {
            listener.OnRelationNotify(relationRet);
        } else if (userListener != null) {
            userListener.OnRelationNotify(relationRet);
        }
    }

    /**
     * The server checks the tokens and answers with pf, pf_key, the channel and whether the user
     * is new; visitorSwitch (not -1) marks the guest login that the anti-addiction rules asked for.
     */
    private void checkToken(final UserLoginRet record, final int loginType, final int visitorSwitch) {
        UserRequest request = new UserRequest("/auth/qq_check_token", ePlatform.QQ, record.open_id,
                new QQUserCheckResponse(), new ResponseCallback() {
            @Override
            public void onResponse(Object res) {
                QQUserCheckResponse rsp = (QQUserCheckResponse) res;
                if (rsp.ret != 0) {
                    UserLoginRet ret = failure(rsp.flag, rsp.msg);
                    ret.open_id = record.open_id;
                    notifyLogin(ret, loginType);
                    if (visitorSwitch != -1) {
                        AntiAddictFacade.getInstance().onGuestLoginFailed();
                    }
                    return;
                }
                record.pf = rsp.pfValue;
                record.pf_key = rsp.pfKey;
                record.nick_name = rsp.nickName;
                record.setRegChannel(rsp.regChannel);
                record.setUserType(rsp.firstLogin);
                // When the anti-addiction rules take the login, LoginGate answers; else it ends here.
                if (!AntiAddictFacade.getInstance().checkAntiAddictionLoginRules(rsp.judgeLoginData,
                        rsp.visitorLoginData, new LoginGate(record, loginType), visitorSwitch != -1)) {
                    completeLogin(record, loginType);
                }
            }
        });
        request.addParam("access_token", record.getAccessToken());
        request.addParam("pay_token", record.getPayToken());
        if (visitorSwitch != -1) {
            request.addParam("visitorSwitch", String.valueOf(visitorSwitch));
        }
        RequestManager.getInstance().sendRequest(request);
    }

    private void completeLogin(UserLoginRet record, int loginType) {
        record.ret = 0;
        record.flag = 0;
        record.msg = "qq login succ";
        PersonInfoStore.saveLoginRet(record);
        notifyLogin(record, loginType);
    }

    private void notifyLogin(UserLoginRet ret, int loginType) {
        ret.platform = ePlatform.QQ.val();
        ret.setLoginType(loginType);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("loginType", String.valueOf(loginType));
        if (ret.ret == 0) {
            ReportUtil.reportLoginSucc(ret.flag, ret.msg, ret.platform, ret.open_id, params,
                    System.currentTimeMillis(), true, ReportAction.Default, "");
        } else {
            ReportUtil.reportLoginFail(ret.flag, ret.msg, ret.platform, ret.open_id, params,
                    System.currentTimeMillis(), true, ReportAction.Default, "");
        }
        if (userListener != null) {
            userListener.OnLoginNotify(ret);
        } else {
            Logger2.warn(TAG, "userListener not set");
        }
    }

    private static UserLoginRet failure(int flag, String msg) {
        UserLoginRet ret = new UserLoginRet();
        ret.ret = 1;
        ret.flag = flag;
        ret.msg = msg;
        return ret;
    }

    /**
     * A QQ login with its access token (type 1) and pay token (type 2), both lasting until
     * expireTime (epoch seconds).
     */
    private static UserLoginRet newRecord(String openId, String accessToken, String payToken, long expireTime) {
        UserLoginRet record = new UserLoginRet();
        record.platform = ePlatform.QQ.val();
        record.open_id = openId == null ? "" : openId;
        UserToken access = new UserToken();
        access.type = 1;
        access.value = accessToken == null ? "" : accessToken;
        access.expiration = expireTime;
        record.token.add(access);
        UserToken pay = new UserToken();
        pay.type = 2;
        pay.value = payToken == null ? "" : payToken;
        pay.expiration = expireTime;
        record.token.add(pay);
        return record;
    }

    /**
     * QQ's answer to a login: openid, access_token, pay_token, expires_in (seconds), pf, pfkey.
     */
    private class QqLoginListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            JSONObject json = response instanceof JSONObject ? (JSONObject) response : new JSONObject();
            String openId = json.optString("openid");
            String accessToken = json.optString("access_token");
            if (StringUtils.isEmpty(openId) || StringUtils.isEmpty(accessToken)) {
                notifyLogin(failure(1002, "qq login answer without openid or access_token"), UserLoginRet.LOGIN_TYPE_AUTH);
                return;
            }
            long expireTime = System.currentTimeMillis() / 1000 + json.optLong("expires_in");
            UserLoginRet record = newRecord(openId, accessToken, json.optString("pay_token"), expireTime);
            record.pf = json.optString("pf");
            record.pf_key = json.optString("pfkey");
            checkToken(record, UserLoginRet.LOGIN_TYPE_AUTH, -1);
        }

        @Override
        public void onError(UiError error) {
            Logger2.debug(TAG, "qq login error " + error.errorCode + " " + error.errorMessage);
            notifyLogin(failure(1002, error.errorMessage), UserLoginRet.LOGIN_TYPE_AUTH);
        }

        @Override
        public void onCancel() {
            notifyLogin(failure(1001, "user cancel qq login"), UserLoginRet.LOGIN_TYPE_AUTH);
        }

        @Override
        public void onWarning(int code) {
            Logger2.debug(TAG, "qq login warning " + code);
        }
    }

    /**
     * What the anti-addiction login rules decided for a checked QQ login.
     */
    private class LoginGate implements LoginGateCallback {
        private final UserLoginRet record;
        private final int loginType;

        LoginGate(UserLoginRet record, int loginType) {
            this.record = record;
            this.loginType = loginType;
        }

        @Override
        public void onVisitorLogin() {
            completeLogin(record, loginType);
        }

        @Override
        public void onGuestLoginRequest(int visitorSwitch) {
            checkToken(record, loginType, visitorSwitch);
        }

        @Override
        public void onAntiAddictPass(AntiAddictRet ret) {
            record.hasAddictInstructions = true;
            completeLogin(record, loginType);
        }

        @Override
        public void onRealNameUnverified() {
            UserLoginRet ret = failure(3101, "user not register realname");
            ret.open_id = record.open_id;
            notifyLogin(ret, loginType);
        }

        @Override
        public void onRealNameRequired() {
            UserLoginRet ret = failure(3103, "user need register realname");
            ret.open_id = record.open_id;
            notifyLogin(ret, loginType);
        }
    }
}
