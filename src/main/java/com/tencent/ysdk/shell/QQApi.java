/*
 * Entry point for QQ login, reached through a lazily created singleton, that forwards each call to
 * the module registered as "user_qq". The module is looked up on first need and cached once found.
 * While it is missing, the methods log a message built by ValueUtils.buildNeedInitMessage and do
 * nothing, return false or return null. The exception is getLoginRet, which returns a new
 * UserLoginRet with ret 1 and flag 1005.
 */
package com.tencent.ysdk.shell;

import android.content.Intent;

import com.tencent.tauth.Tencent;
import com.tencent.ysdk.framework.verification.YSDKSupportVersion;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.WakeupRet;

@YSDKSupportVersion("1.0.0")
public class QQApi
{
  /**
   * volatile lets the double-checked lock in getInstance publish a fully constructed instance to
   * other threads.
   */
  private static volatile QQApi instance;
  private GuestUserModule qqLoginImpl;

  private QQApi() {}

  public static QQApi getInstance()
  {
    if (instance == null) {
      synchronized (QQApi.class)
      {
        if (instance == null) {
          instance = new QQApi();
        }
      }
    }
    return instance;
  }

  /**
   * Only a GuestUserModule is cached; a failed lookup is retried on every later call.
   */
  private GuestUserModule getImpl()
  {
    if (this.qqLoginImpl == null)
    {
      ModuleManager mManager = ModuleManager.getInstance();
      if (mManager != null)
      {
        BaseModule module = mManager.getModule("user_qq");
        Logger2.debug("YSDK.QQApi", "user_qq");
        if ((module instanceof GuestUserModule)) {
          this.qqLoginImpl = ((GuestUserModule)module);
        }
      }
    }
    return this.qqLoginImpl;
  }

  public WakeupRet handleIntent(Intent intent)
  {
    GuestUserModule impl = getImpl();
    WakeupRet wakeupRet = null;
    if (impl != null) {
      wakeupRet = impl.handleIntent(intent);
    } else {
      Logger2.error(" YSDK_LOGIN_QQ", ValueUtils.buildNeedInitMessage("handleIntent"));
    }
    return wakeupRet;
  }

  public void setUserListener(UserListener listener) {
    Logger2.debug("YSDK.QQApi", "setUserListener");
    GuestUserModule impl = getImpl();
    if (impl != null)
      impl.setUserListener(listener);
    else
      Logger2.error(" YSDK_LOGIN_QQ", ValueUtils.buildNeedInitMessage("setUserListener"));
  }

  public void setUserRelationListener(UserRelationListener listener)
  {
    GuestUserModule impl = getImpl();
    if (impl != null)
      impl.setUserRelationListener(listener);
    else
      Logger2.error(" YSDK_LOGIN_QQ", ValueUtils.buildNeedInitMessage("queryUserInfo"));
  }

  /**
   * Returns early when the module is missing; otherwise it logs the module before passing the
   * record on.
   */
  public void loginWithCloudRecord(CloudRecord record)
  {
    GuestUserModule module = getImpl();
    if (module == null) {
      Logger2.error(" YSDK_LOGIN_QQ", ValueUtils.buildNeedInitMessage("loginWithCloudRecord"));
      return;
    }
    Logger2.debug("YSDK_CG_LOGIN", "loginWithCloudRecord " + module.toString());
    module.loginWithCloudRecord(record);
  }

  public void loginWithLocalRecord(boolean needVerify) {
    GuestUserModule impl = getImpl();
    if (impl != null) {
      Logger2.debug(" YSDK_LOGIN_QQ", "local login");
      impl.loginWithLocalRecord(needVerify);
    } else {
      Logger2.error(" YSDK_LOGIN_QQ", ValueUtils.buildNeedInitMessage("loginWithLocalRecord"));
    }
  }

  /**
   * Returns false when the module is missing, so the activity result counts as not consumed.
   */
  public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
  {
    boolean hasConsume = false;
    GuestUserModule impl = getImpl();
    if (impl != null)
      hasConsume = impl.onActivityResult(requestCode, resultCode, data);
    else {
      Logger2.error(" YSDK_LOGIN_QQ", ValueUtils.buildNeedInitMessage("onActivityResult"));
    }
    return hasConsume;
  }

  public UserLoginRet getLaunchRecord() {
    UserLoginRet response = null;
    GuestUserModule impl = getImpl();
    if (impl != null) {
      response = impl.getLaunchRecord();
    } else {
      Logger2.debug(" YSDK_LOGIN_QQ", ValueUtils.buildNeedInitMessage("getLaunchRecord"));
    }
    return response;
  }

  /**
   * Never returns null: with no module, a fresh result with ret 1 and flag 1005 is built instead.
   */
  public UserLoginRet getLoginRet()
  {
    UserLoginRet response = null;
    GuestUserModule impl = getImpl();
    if (impl != null) {
      response = impl.getLoginRecord();
    } else {
      response = new UserLoginRet();
      response.ret = 1;
      response.flag = 1005;
    }
    return response;
  }

  public Tencent getQQApi()
  {
    Object api = null;
    GuestUserModule impl = getImpl();
    if (impl != null) {
      api = impl.getTencentApi();
    } else {
      Logger2.debug(" YSDK_LOGIN_QQ", ValueUtils.buildNeedInitMessage("getQQApi"));
    }
    // Yields null when the module is missing or when its api object is not a Tencent instance.
    return (api instanceof Tencent) ? (Tencent)api : null;
  }

  public void login()
  {
    GuestUserModule impl = getImpl();
    if (impl != null) {
      Logger2.debug(" YSDK_LOGIN_QQ", "login");
      impl.login();
    } else {
      Logger2.error(" YSDK_LOGIN_QQ", ValueUtils.buildNeedInitMessage("login"));
    }
  }

  public void logout()
  {
    GuestUserModule impl = getImpl();
    if (impl != null)
      impl.logout();
    else
      Logger2.error(" YSDK_LOGIN_QQ", ValueUtils.buildNeedInitMessage("logout"));
  }
}
