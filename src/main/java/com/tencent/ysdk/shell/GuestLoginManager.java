/*
 * Forwards guest login calls to the GuestUserModule registered as user_guest in ModuleManager,
 * through a lazily created singleton. Each public method looks up the module first. If the module
 * is not registered yet, the call is logged and skipped, and getLoginResult returns a failure
 * record instead. Once the module is found, the reference is kept for later calls.
 */
package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.verification.YSDKSupportVersion;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

/**
 * 游客登录管理类
 *
 */
@YSDKSupportVersion("1.2.3")
public class GuestLoginManager {
    /**
     * Declared volatile so that the double-checked locking in getInstance publishes a fully built
     * instance to other threads.
     */
    private volatile static GuestLoginManager instance;
    private GuestUserModule guestModule;

    private GuestLoginManager() {

    }

    public static GuestLoginManager getInstance() {
        if (instance == null) {
            synchronized (GuestLoginManager.class) {
                if (instance == null) {
                    instance = new GuestLoginManager();
                }
            }
        }

        return instance;
    }

    /**
     * The module is stored only once a GuestUserModule is found, so calls made before registration
     * repeat the lookup. A module of another type under that name is treated as absent.
     */
    private GuestUserModule getGuestModule() {
        if (guestModule == null) {
            ModuleManager moduleManager = ModuleManager.getInstance();
            if (moduleManager != null) {
                BaseModule module = moduleManager.getModule("user_guest");
                if (module instanceof GuestUserModule) {
                    guestModule = (GuestUserModule) module;
                }
            }
        }

        return guestModule;
    }

    /**
     * 设置登录状态监听器
     *
     * @param UserListener 登录状态监听器
     */
    public void setUserListener(UserListener UserListener) {
        // The listener is dropped, not kept for later, when the module is not yet available.
        GuestUserModule guestModule = getGuestModule();
        if (guestModule != null) {
            guestModule.setUserListener(UserListener);
        } else {
            Logger2.debug("YSDK_LOGIN_GUEST", ValueUtils.buildNeedInitMessage("setUserListener"));
        }
    }

    /**
     * 获取登录结果
     *
     * @return UserLoginRet
     */
    public UserLoginRet getLoginResult() {
        // Resolves the module first. Until the module is registered,
        // this returns ret 1 with flag 1005.
        GuestUserModule guestModule = getGuestModule();
        UserLoginRet ret;
        if (guestModule != null) {
            ret = guestModule.getLoginRecord();
        } else {
            ret = new UserLoginRet();
            ret.ret = 1;
            ret.flag = 1005;
        }
        return ret;
    }

    /**
     * 调用游客登录
     *
     */
    public void login() {
        GuestUserModule guestModule = getGuestModule();
        if (guestModule != null) {
            guestModule.login();
        } else {
            Logger2.warn("YSDK_LOGIN_GUEST", ValueUtils.buildNeedInitMessage("login"));
        }
    }

    /**
     * 调用注销游客登录态
     *
     */
    public void logout() {
        GuestUserModule guestModule = getGuestModule();
        if (guestModule != null) {
            guestModule.logout();
        } else {
            Logger2.warn("YSDK_LOGIN_GUEST", ValueUtils.buildNeedInitMessage("logout"));
        }
    }
}
