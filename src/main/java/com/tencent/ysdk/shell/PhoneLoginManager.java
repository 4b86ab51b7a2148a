/*
 * Singleton that forwards phone login calls to the module registered as "user_phone", resolved
 * lazily and cached once it proves to be a GuestUserModule. Unlike FreeLoginManager, it passes the
 * caller's listener straight to the module, so results arrive unchanged, and it keeps no login
 * state of its own. When the module is missing, each action logs an error and does nothing, and
 * getLoginRecord returns a result with ret 1 and flag 1005.
 */
package com.tencent.ysdk.shell;

import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

public class PhoneLoginManager {
  /**
   * volatile pairs with the double-checked lock in getInstance so no thread sees a partly built
   * instance.
   */
  private static volatile PhoneLoginManager instance;
  private GuestUserModule phoneLoginDelegate;

  private PhoneLoginManager() {
  }

  public static PhoneLoginManager getInstance() {
    if (instance == null) {
      synchronized (PhoneLoginManager.class) {
        if (instance == null) {
          instance = new PhoneLoginManager();
        }
      }
    }
    return instance;
  }

  private GuestUserModule getPhoneLoginDelegate() {
    // A missing or wrongly typed module leaves the field null, so the lookup and its debug log
    // repeat on each call until one succeeds.
    if (phoneLoginDelegate == null) {
      ModuleManager moduleManager = ModuleManager.getInstance();
      if (moduleManager != null) {
        BaseModule baseModule = moduleManager.getModule("user_phone");
        Logger2.debug("YSDK.Phone", "user_phone");
        if ((baseModule instanceof GuestUserModule)) {
          phoneLoginDelegate = ((GuestUserModule) baseModule);
        }
      }
    }
    return phoneLoginDelegate;
  }

  public void setUserListener(UserListener listener) {
    Logger2.debug("YSDK.Phone", "setUserListener");
    GuestUserModule phoneLoginDelegate = getPhoneLoginDelegate();
    if (phoneLoginDelegate != null) {
      // The listener is not stored here; if the module is missing, it is lost and must be set
      // again.
      phoneLoginDelegate.setUserListener(listener);
    } else {
      Logger2.error("YSDK.Phone", ValueUtils.buildNeedInitMessage("setUserListener"));
    }
  }

  public void loginWithLocalRecord(boolean isInitAutoLogin) {
    GuestUserModule phoneLoginDelegate = getPhoneLoginDelegate();
    if (phoneLoginDelegate != null) {
      Logger2.debug("YSDK.Phone", "local login");
      phoneLoginDelegate.loginWithLocalRecord(isInitAutoLogin);
    } else {
      Logger2.error("YSDK.Phone", ValueUtils.buildNeedInitMessage("loginWithLocalRecord"));
    }
  }

  public UserLoginRet getLoginRecord() {
    UserLoginRet ret;
    GuestUserModule phoneLoginDelegate = getPhoneLoginDelegate();
    if (phoneLoginDelegate != null) {
      Logger2.debug("YSDK_LOGIN", "phone getLoginRecord");
      ret = phoneLoginDelegate.getLoginRecord();
    } else {
      // Same fallback as FreeLoginManager.getLoginRecord: a fresh result, never null.
      ret = new UserLoginRet();
      ret.ret = 1;
      ret.flag = 1005;
    }
    return ret;
  }

  public void login() {
    GuestUserModule phoneLoginDelegate = getPhoneLoginDelegate();
    if (phoneLoginDelegate != null) {
      Logger2.debug("YSDK.Phone", "login");
      phoneLoginDelegate.login();
    } else {
      Logger2.error("YSDK.Phone", ValueUtils.buildNeedInitMessage("login"));
    }
  }

  public void logout() {
    GuestUserModule phoneLoginDelegate = getPhoneLoginDelegate();
    if (phoneLoginDelegate != null) {
      phoneLoginDelegate.logout();
    } else {
      Logger2.error("YSDK.Phone", ValueUtils.buildNeedInitMessage("logout"));
    }
  }
}
