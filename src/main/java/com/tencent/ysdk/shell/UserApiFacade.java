/*
 * Process-wide singleton that forwards user and login operations to the module registered as
 * "user" in ModuleManager, which is looked up on first use and cached. Apart from
 * loginWithCallback, which does nothing silently, each instance method calls the delegate if one
 * exists. Otherwise it logs a need-init message and leaves things as they are or returns a
 * default: false, an empty string, ePlatform.None, or a record with ret 1. Static helpers report
 * role info and keep a queue of inner login listeners that other code reads through
 * getInnerListeners; loginEnabled gates fillLoginRecord and is set by onResume.
 */
package com.tencent.ysdk.shell;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.login.IYsdkLoginCallback;
import com.tencent.ysdk.framework.login.YsdkLoginConfig;
import com.tencent.ysdk.framework.verification.YSDKSupportVersion;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;

import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

@YSDKSupportVersion("1.0.0")
public class UserApiFacade {
    private static volatile UserApiFacade instance;

    /**
     * Holds the LoginNotifyListener2 instances added through addInnerListener. getInnerListeners
     * hands out this queue itself, so callers see and can change its live contents.
     */
    private static volatile ConcurrentLinkedQueue innerListeners = new ConcurrentLinkedQueue();
    private UserApi userDelegate;

    /**
     * Starts true, and is set true again by onResume once a delegate has handled that call;
     * fillLoginRecord reads it.
     */
    private boolean loginEnabled = true;

    private UserApiFacade() {
    }

    /**
     * Numeric role fields are stored as decimal strings. Entries from paramsEx are merged last, so
     * a key such as roleId in paramsEx replaces the value built here. Any exception goes to
     * ReportUtil.reportException instead of propagating.
     */
    public static void reportRoleInfo(String zoneId, String zoneName, String roleId, String roleName,
                                      long roleCreateTime, long roleLevel, long roleLevelTime, HashMap paramsEx) {
        try {
            HashMap params = new HashMap();
            params.put("zoneId", zoneId);
            params.put("zoneName", zoneName);
            params.put("roleId", roleId);
            params.put("roleName", roleName);
            params.put("roleCTime", String.valueOf(roleCreateTime));
            params.put("roleLevel", String.valueOf(roleLevel));
            params.put("roleLevelMTime", String.valueOf(roleLevelTime));
            if (paramsEx != null) {
                params.putAll(paramsEx);
            }

            ReportUtil.reportEvent("YSDK_User_Role_Info", 0, "user role info", params, System.currentTimeMillis(), true);
        } catch (Exception e) {
            ReportUtil.reportException(null, e);
        }
    }

    /**
     * Returns true only when the listener is newly queued. A null listener returns false, and a
     * listener already present by equals is not added again, so adding the same listener twice
     * yields true and then false.
     */
    public static boolean addInnerListener(LoginNotifyListener2 listener) {
        boolean ret = false;
        if ((listener != null) && (innerListeners != null)) {
            if (innerListeners.contains(listener)) {
                Logger2.info("YSDK UserAPI", "add innerListener again");
            } else {
                Logger2.info("YSDK UserAPI", "add innerListener");
                innerListeners.add(listener);
                ret = true;
            }
        } else {
            Logger2.info("YSDK UserAPI", "mInnerListener or innerListener is null");
        }

        return ret;
    }

    public static ConcurrentLinkedQueue getInnerListeners() {
        return innerListeners;
    }

    /**
     * Double-checked locking: the volatile field makes the instance created inside the
     * synchronized block visible to threads that skip the lock.
     */
    public static UserApiFacade getInstance() {
        if (instance == null) {
            synchronized (UserApiFacade.class) {
                if (instance == null) {
                    instance = new UserApiFacade();
                }
            }
        }

        return instance;
    }

    /**
     * Only a module that implements UserApi is cached. While no such module is registered the
     * lookup repeats on every call, so the facade starts forwarding as soon as the module appears.
     */
    private UserApi getUserDelegate() {
        if (userDelegate == null) {
            ModuleManager moduleMgr = ModuleManager.getInstance();
            if (null != moduleMgr) {
                BaseModule module = moduleMgr.getModule("user");
                if (module instanceof UserApi) {
                    userDelegate = (UserApi) module;
                }
            }
        }
        return userDelegate;
    }

    /**
     * Copies the delegate's current login record into the caller's object and returns its platform
     * value. Without a delegate, or while loginEnabled is false, it writes ret 1, flag 3100 and
     * the None platform instead, so the return is ePlatform.None.val(). Only the loginEnabled
     * branch also sets msg.
     */
    public int fillLoginRecord(UserLoginRet ret) {
        if (loginEnabled) {
            UserApi delegate = getUserDelegate();
            if (delegate != null) {
                ret.copy(delegate.getLoginRet());
            } else {
                Logger2.error("YSDK UserAPI", ValueUtils.buildNeedInitMessage("getLoginRecord"));
                ret.platform = ePlatform.None.val();
                ret.ret = 1;
                ret.flag = 3100;
            }
        } else {
            Logger2.error("YSDK UserAPI", "YSDKApi.onResume hava not beed called");
            ret.ret = 1;
            ret.flag = 3100;
            ret.platform = ePlatform.None.val();
            ret.msg = "YSDKApi.onResume hava not beed called";
        }

        return ret.platform;
    }

    public void autoLogin() {
        UserApi delegate = getUserDelegate();
        if (delegate != null) {
            delegate.autoLogin();
        } else {
            Logger2.error("YSDK UserAPI", ValueUtils.buildNeedInitMessage("autoLogin"));
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UserApi delegate = getUserDelegate();
        if (delegate != null) {
            delegate.onActivityResult(requestCode, resultCode, data);
        } else {
            Logger2.error(" YSDK_LOGIN_QQ", ValueUtils.buildNeedInitMessage("onActivityResult"));
        }
    }

    public void onPause(Activity act) {
        UserApi delegate = getUserDelegate();
        if (delegate != null) {
            delegate.onPause(act);
        } else {
            Logger2.error("YSDK UserAPI", ValueUtils.buildNeedInitMessage("onPause"));
        }
    }

    public void handleIntent(Intent intent) {
        UserApi delegate = getUserDelegate();
        if (delegate != null) {
            delegate.handleIntent(intent);
        } else {
            Logger2.error("YSDK UserAPI", ValueUtils.buildNeedInitMessage("handleIntent"));
        }
    }

    public void login(ePlatform platform) {
        Logger2.debug("YSDK_DOCTOR", "login");
        UserApi delegate = getUserDelegate();
        if (delegate != null) {
            delegate.loginWithPlatform(platform);
        } else {
            Logger2.error("YSDK_LOGIN_CORE", ValueUtils.buildNeedInitMessage("login"));
        }
    }

    public void queryUserInfo(ePlatform platform, UserRelationListener listener) {
        UserApi delegate = getUserDelegate();
        if (delegate != null) {
            delegate.queryUserInfo(platform, listener);
        } else {
            Logger2.error(" YSDK_LOGIN_QQ", ValueUtils.buildNeedInitMessage("queryUserInfo"));
        }
    }

    /**
     * Unlike the other forwarding methods, this one logs nothing when no delegate is available,
     * and in that case it never invokes the callback.
     */
    public void loginWithCallback(@NonNull YsdkLoginConfig config, @NonNull IYsdkLoginCallback callback) {
        UserApi delegate = getUserDelegate();
        if (delegate != null) {
            delegate.loginWithUi(config, callback);
        }
    }

    public void setUserListener(UserListener listener) {
        Logger2.debug("YSDK_DOCTOR", "setUserListener");
        UserApi delegate = getUserDelegate();
        if (delegate != null) {
            delegate.setUserListener(listener);
        } else {
            Logger2.error("YSDK UserAPI", ValueUtils.buildNeedInitMessage("setUserListener"));
        }
    }

    /**
     * Delegates to loginWithRecord. It returns false when no delegate exists, so a false result
     * does not tell a refused switch apart from a missing module.
     */
    public boolean switchUser(boolean relogin) {
        boolean ret = false;
        UserApi delegate = getUserDelegate();
        if (delegate != null) {
            ret = delegate.loginWithRecord(relogin);
        } else {
            Logger2.error("YSDK UserAPI", ValueUtils.buildNeedInitMessage("switchUser"));
        }
        return ret;
    }

    /**
     * loginEnabled is set only after the delegate's onResume returns normally.
     */
    public void onResume(Activity act) {
        UserApi delegate = getUserDelegate();
        if (delegate != null) {
            delegate.onResume(act);
            loginEnabled = true;
        } else {
            Logger2.error("YSDK UserAPI", ValueUtils.buildNeedInitMessage("onResume"));
        }
    }

    public void notifyLoginAsync(UserLoginRet ret) {
        UserApi delegate = getUserDelegate();
        if (delegate != null) {
            delegate.notifyLoginAsync(ret);
        } else {
            Logger2.error("YSDK_LOGIN_CORE", ValueUtils.buildNeedInitMessage("notifyLoginAsync"));
        }
    }

    /**
     * Returns the delegate's getCurrentPlatform, whereas getStartPlatform returns the delegate's
     * getLoginPlatform, so the names cross over. Both methods default to ePlatform.None.
     */
    public ePlatform getLoginPlatform() {
        ePlatform platform = ePlatform.None;
        UserApi delegate = getUserDelegate();
        if (delegate != null) {
            platform = delegate.getCurrentPlatform();
        } else {
            Logger2.debug(" YSDK_LOGIN_QQ", ValueUtils.buildNeedInitMessage("getLoginPlatform"));
        }

        return platform;
    }

    /**
     * Without a delegate, the result is a new UserLoginRet on which only ret is set here, to 1.
     */
    public UserLoginRet getLoginRecord() {
        UserLoginRet userLoginRet = null;
        UserApi delegate = getUserDelegate();
        if (delegate != null) {
            userLoginRet = delegate.getLoginRet();
        } else {
            Logger2.error("YSDK UserAPI", ValueUtils.buildNeedInitMessage("getLoginRecord"));

            userLoginRet = new UserLoginRet();
            userLoginRet.ret = 1;
        }
        return userLoginRet;
    }

    /**
     * Defaults to an empty string when the module is not available.
     */
    public String getRegisterChannelId() {
        String channelId = "";
        UserApi delegate = getUserDelegate();
        if (delegate != null) {
            channelId = delegate.getRegChannel();
        } else {
            Logger2.error("YSDK UserAPI", ValueUtils.buildNeedInitMessage("getRegisterChannelId"));
        }
        return channelId;
    }

    public ePlatform getStartPlatform() {
        ePlatform platform = ePlatform.None;
        UserApi delegate = getUserDelegate();
        if (delegate != null) {
            platform = delegate.getLoginPlatform();
        } else {
            Logger2.error(" YSDK_LOGIN_QQ", ValueUtils.buildNeedInitMessage("getStartPlatform"));
        }
        return platform;
    }

    public void localLogin() {
        UserApi delegate = getUserDelegate();
        if (delegate != null) {
            delegate.loginWithLocalRecord();
        } else {
            Logger2.error("YSDK UserAPI", ValueUtils.buildNeedInitMessage("localLogin"));
        }
    }

    public void logout() {
        UserApi delegate = getUserDelegate();
        if (delegate != null) {
            delegate.logout();
        } else {
            Logger2.error("YSDK_LOGIN_CORE", ValueUtils.buildNeedInitMessage("logout"));
        }
    }
}
