/*
 * Gives a single process-wide entry point to the login module registered as "user_wx". Every
 * public method first resolves that module through lookupWxLogin, then either delegates the call
 * to it or, if no such module is registered yet, logs a need-init message and returns a default.
 * That default is null for handleIntent, getLaunchRecord and getWXApi, an empty UserLoginRet for
 * getLoginRecord, and nothing for the void calls. FreeLoginHandler enters through
 * loginWithCloudRecord.
 */
package com.tencent.ysdk.shell;

import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.ysdk.framework.verification.YSDKSupportVersion;
import com.tencent.ysdk.libware.file.Logger;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.WakeupRet;

@YSDKSupportVersion("1.0.0")
public class WXLoginManager {

    private static final String TAG = "YSDK_LOGIN_WX";

    private GuestUserModule wxLogin;
    private volatile static WXLoginManager instance = null;

    private WXLoginManager() {
    }

    public static WXLoginManager getInstance() {
        // Double-checked locking on the volatile field creates one instance even if several
        // threads ask first at once.
        if (instance == null)
            synchronized (WXLoginManager.class) {
                if (instance == null) {
                    instance = new WXLoginManager();
                }
            }
        return instance;
    }

    private GuestUserModule lookupWxLogin() {
        // Only a found module is cached, so lookups repeat until the module is registered; after
        // that the cached module is reused and never refreshed.
        if (wxLogin == null) {
            ModuleManager manger = ModuleManager.getInstance();
            if (manger != null) {
                BaseModule baseModule = manger.getModule("user_wx");
                // A registered module of another type is ignored and treated like a missing one.
                if (baseModule instanceof GuestUserModule) {
                    wxLogin = (GuestUserModule) baseModule;
                }
            }
        }
        return wxLogin;
    }

    public WakeupRet handleIntent(Intent intent) {
        GuestUserModule module = lookupWxLogin();
        WakeupRet value = null;
        if (module != null) {
            value = module.handleIntent(intent);
        } else {
            // Without a module no intent is handled and null is returned.
            Logger.e(TAG, ValueUtils.buildNeedInitMessage("handleIntent"));
        }
        return value;
    }

    public void setUserListener(UserListener listener) {
        GuestUserModule module = lookupWxLogin();
        if (module != null) {
            module.setUserListener(listener);
        } else {
            Logger.e(TAG, ValueUtils.buildNeedInitMessage("setUserListener"));
        }
    }

    public void setUserRelationListener(UserRelationListener listener) {
        GuestUserModule module = lookupWxLogin();
        if (module != null) {
            module.setUserRelationListener(listener);
        } else {
            Logger.e(TAG, ValueUtils.buildNeedInitMessage("queryUserInfo"));
        }
    }

    public void loginWithCloudRecord(WxUserLoginRet loginRet) {
        GuestUserModule module = lookupWxLogin();
        if (module != null) {
            Logger.d(TAG, "loginWithCloudRecord " + module.toString());
            // Records from FreeLoginHandler arrive here with the cloud user id as open_id and a
            // fixed lifetime of 7200.
            module.loginWithCloudRecord( loginRet);
        } else {
            Logger.e(TAG, ValueUtils.buildNeedInitMessage("loginWithCloudRecord"));
        }

    }

    public void loginWithLocalRecord(boolean force) {
        GuestUserModule module = lookupWxLogin();
        if (module != null) {
            Logger.d(TAG, "wx local login");
            // force is passed to the module unchanged, and its effect is decided there.
            module.loginWithLocalRecord(force);
        } else {
            Logger.e(TAG, ValueUtils.buildNeedInitMessage("loginWithLocalRecord"));
        }
    }

    public UserLoginRet getLaunchRecord() {
        GuestUserModule module = lookupWxLogin();
        UserLoginRet launchRecord = null;
        if (module != null) {
            launchRecord = module.getLaunchRecord();
        } else {
            Logger.e(TAG, ValueUtils.buildNeedInitMessage("getLaunchRecord"));
        }
        return launchRecord;
    }

    public UserLoginRet getLoginRecord() {
        GuestUserModule module = lookupWxLogin();
        UserLoginRet userLoginRet;
        if (module != null) {
            userLoginRet = module.getLoginRecord();
        } else {
            // Unlike the other getters this returns an empty record, so callers can read it
            // without a null check.
            userLoginRet = new UserLoginRet();
            Logger.e(TAG, ValueUtils.buildNeedInitMessage("getLoginRecord"));
        }
        return userLoginRet;
    }

    public IWXAPI getWXApi() {
        GuestUserModule wxUserApi = lookupWxLogin();
        Object api = null;
        if (wxUserApi != null) {
            api = wxUserApi.getWXApi();
        } else {
            Logger.e(TAG, ValueUtils.buildNeedInitMessage("getWXApi"));
        }
        // The module hands back an untyped object; anything that is not an IWXAPI, including null,
        // becomes null.
        return api instanceof IWXAPI ? ((IWXAPI) api) : null;
    }

    public void login() {
        GuestUserModule module = lookupWxLogin();
        if (module != null) {
            Logger.d(TAG, "wx login");
            module.login();
        } else {
            Logger.e(TAG, ValueUtils.buildNeedInitMessage("login"));
        }
    }

    public void loginWithLaunchRecord() {
        GuestUserModule module = lookupWxLogin();
        if (module != null) {
            module.loginWithLaunchRecord();
        } else {
            Logger.e(TAG, ValueUtils.buildNeedInitMessage("loginWithLaunchRecord"));
        }
    }

    public void logout() {
        GuestUserModule module = lookupWxLogin();
        if (module != null) {
            module.logout();
        } else {
            Logger.e(TAG, ValueUtils.buildNeedInitMessage("logout"));
        }
    }
}
