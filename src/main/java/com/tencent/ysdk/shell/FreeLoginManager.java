/*
 * Singleton front for the free-login flow. It looks up the module registered as "user_free_login"
 * and forwards login, logout, record and activity-result calls to it as a GuestUserModule, and the
 * cloud queries to it as a CgUserInterface. It is also the UserListener the module reports to: it
 * stamps the last requested platform on each login result, then relays the result to the caller's
 * listener. setLoginInfo stores the launch JSON and parses it into the CGInfo that the validity
 * and record-mode checks read. setUserListener should run before login so results have somewhere
 * to go; when the module is absent, calls log or fall back to empty, false, zero or failure
 * values.
 */
package com.tencent.ysdk.shell;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.verification.YSDKSupportVersion;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.tencent.ysdk.module.user.impl.freelogin.IFreeLoginUserApi;
import com.tencent.ysdk.shell.framework.YSDKCore;

/*
** 管理免登录用户的登录操作
*/
@YSDKSupportVersion("1.3.3")
public class FreeLoginManager
  implements UserListener, IFreeLoginUserApi
{
  /**
   * Published through double-checked locking in getInstance; volatile keeps another thread from
   * seeing a half-built instance.
   */
  private static volatile FreeLoginManager instance;
  /**
   * This field and cgUserInterface both cache the same "user_free_login" module, each filled
   * lazily and independently by its own getter.
   */
  private GuestUserModule freeLoginDelegate;
  private CgUserInterface cgUserInterface;
  private String offerId;
  private String appChannel;

  /**
   * 登录方式
   */
  private ePlatform loginPlatform;
  /**
   * 登录的信息
   */
  private String loginInfo;
  /**
   * Starts as QQ and is not reassigned in this class, so getLoginPlatformFormInfo always reports
   * QQ.
   */
  private ePlatform loginPlatformFromInfo = ePlatform.QQ;

  /**
   * Set to the default in the constructor and replaced on every setLoginInfo; read by the cloud
   * checks and pushed to the module by setupCGLoginInfo.
   */
  private CGInfo cloudLaunchInfo;

  /**
   * The caller's listener; while it is null, relayed notifications are dropped.
   */
  private UserListener userListener;
  /**
   * Latest result seen by OnLoginNotify, kept so loginBeforeCheck can copy it out.
   */
  private UserLoginRet lastLoginRet;

  private FreeLoginManager() {
    cloudLaunchInfo = CGInfo.getDefault();
  }

  public static FreeLoginManager getInstance() {
    // Unsynchronized fast path; the second check inside the lock stops two racing threads from
    // each creating an instance.
    if (instance == null) {
      synchronized (FreeLoginManager.class) {
        if (instance == null) {
          instance = new FreeLoginManager();
        }
      }
    }
    return instance;
  }

  /**
   * Caches the module only when it is a CgUserInterface; a null result is not cached, so a later
   * call can still find a module registered after the first attempt.
   */
  private CgUserInterface getCgUserInterface() {
    if (cgUserInterface == null) {
      ModuleManager moduleManager = ModuleManager.getInstance();
      if (moduleManager != null) {
        BaseModule baseModule = moduleManager.getModule("user_free_login");
        if ((baseModule instanceof CgUserInterface)) {
          cgUserInterface = ((CgUserInterface) baseModule);
        }
      }
    }
    return cgUserInterface;
  }

  /**
   * Same lazy lookup as getCgUserInterface, but keeps the module only if it is a GuestUserModule.
   */
  private GuestUserModule getFreeLoginDelegate() {
    if (freeLoginDelegate == null) {
      ModuleManager moduleManager = ModuleManager.getInstance();
      if (moduleManager != null) {
        BaseModule baseModule = moduleManager.getModule("user_free_login");
        if ((baseModule instanceof GuestUserModule)) {
          freeLoginDelegate = ((GuestUserModule) baseModule);
        }
      }
    }
    return freeLoginDelegate;
  }

  /**
   * 用户监听，将消息中转出去
   */
  @Override
  public void OnLoginNotify(UserLoginRet loginRet) {
    // Stored before any check, so even a null result replaces the previous one.
    lastLoginRet = loginRet;
    // The platform chosen in login or loginWithMemory overrides the one the module set; before
    // either call loginPlatform is null and the module's value stays.
    if ((loginRet != null) && (loginPlatform != null)) {
      loginRet.platform = loginPlatform.val();
    }
    Logger2.debug("YSDK_LOGIN", "OnLoginNotify>>>");
    if (userListener != null) {
      userListener.OnLoginNotify(loginRet);
    }
  }

  @Override
  public void OnRelationNotify(UserRelationRet ret) {
    if (userListener != null) {
      userListener.OnRelationNotify(ret);
    }
  }

  @Override
  public void OnWakeupNotify(WakeupRet ret) {
    if (userListener != null) {
      userListener.OnWakeupNotify(ret);
    }
  }


  @NonNull
  public CGInfo getCloudLaunchInfo() {
    // cloudLaunchInfo starts non-null, but setLoginInfo replaces it with whatever the parser
    // returns, so this fallback keeps the @NonNull contract.
    if (cloudLaunchInfo == null) {
      return CGInfo.getDefault();
    }
    return cloudLaunchInfo;
  }

  public void setUserListener(UserListener listener) {
    userListener = listener;
    GuestUserModule guestUserModule = getFreeLoginDelegate();
    if (guestUserModule != null) {
      // Registers this manager, not the given listener, so every notification passes through
      // OnLoginNotify before reaching the stored listener.
      guestUserModule.setUserListener(this);
    } else {
      Logger2.error("YSDK_LOGIN_FREE", ValueUtils.buildNeedInitMessage("setUserListener"));
    }
  }

  public void loginWithLocalRecord(boolean isFromInitActivity) {
    GuestUserModule guestUserModule = getFreeLoginDelegate();
    if (guestUserModule != null) {
      guestUserModule.loginWithLocalRecord(isFromInitActivity);
    } else {
      Logger2.error("YSDK_LOGIN_FREE", ValueUtils.buildNeedInitMessage("loginWithLocalRecord"));
    }
  }

  public boolean isLoginInfoValid(int platform) {
    // Sends no report; call checkLoginInfoValid with true to also send the check event.
    return checkLoginInfoValid(platform, false);
  }

  public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
    boolean ret;
    GuestUserModule guestUserModule = getFreeLoginDelegate();
    if (guestUserModule != null) {
      ret = guestUserModule.onActivityResult(requestCode, resultCode, data);
    } else {
      Logger2.error("YSDK_LOGIN_FREE", ValueUtils.buildNeedInitMessage("onActivityResult"));
      ret = false;

    }
    return ret;
  }

  public boolean checkLoginInfoValid(int platform, boolean reportForInfoCheck) {
    // Valid only when launch JSON has been set and the platform is not Guest; stored info with
    // platform ePlatform.Guest.val() still yields false.
    boolean loginInfoV = !TextUtils.isEmpty(this.loginInfo) && (platform != ePlatform.Guest.val());
    Logger2.info("YSDK", "isLoginInfoVaild>>>isValid:" + loginInfoV + ", platform:" + platform);
    if (reportForInfoCheck) {
      FreeLoginRet freeLoginRet = new FreeLoginRet();
      // The report always carries ret -1. The outcome is in flag: 103103 for valid, 103102 for
      // invalid, and the invalid message also appends the platform and the raw loginInfo.
      freeLoginRet.ret = -1;
      freeLoginRet.flag = (loginInfoV ? 103103 : 103102);
      freeLoginRet.msg = (loginInfoV ? "login info is valid" : "login info is inValid, platform" + platform + ", loginInfo:" + this.loginInfo);
      // The current Unix time in seconds is what gets passed as the cost argument.
      long cost = System.currentTimeMillis() / 1000L;
      FreeLoginUserModule.reportFreeLoginEvent(freeLoginRet, cost);
    }
    return loginInfoV;
  }

  public boolean cgInnerLogin(ePlatform platform) {
    Logger2.debug("YSDK_CG_LOGIN", "cgInnerLogin " + platform.pfStr());
    CgUserInterface cgUserInterface = getCgUserInterface();
    boolean res;
    if (cgUserInterface == null) {
      Logger2.error("YSDK", "cgInnerLogin is null");
      res = false;
    } else {
      res = cgUserInterface.loginWith(platform);
    }
    return res;
  }

  public void login(ePlatform platform) {
    // Remembered before delegating so OnLoginNotify can stamp it on the result, even if the module
    // lookup then fails.
    loginPlatform = platform;

    GuestUserModule guestUserModule = getFreeLoginDelegate();
    if (guestUserModule != null) {
      guestUserModule.login();
    } else {
      Logger2.error("YSDK_LOGIN_FREE", ValueUtils.buildNeedInitMessage("login"));
    }
  }

  public UserLoginRet getLoginRecord() {
    UserLoginRet ret;
    GuestUserModule guestUserModule = getFreeLoginDelegate();
    if (guestUserModule != null) {
      ret = guestUserModule.getLoginRecord();
    } else {
      Logger2.debug("YSDK_LOGIN", "getLoginRecord>>>null");
      // Without the module, a fresh result with ret 1 and flag 1005 is returned instead of null,
      // so callers need no null check.
      ret = new UserLoginRet();
      ret.ret = 1;
      ret.flag = 1005;
    }
    return ret;
  }


  public void loginWithMemory(ePlatform platform) {
    // Same platform bookkeeping as login, but the module is asked to log in from its in-memory
    // record.
    loginPlatform = platform;
    GuestUserModule guestUserModule = getFreeLoginDelegate();
    if (guestUserModule != null) {
      guestUserModule.loginWithMemory();
    } else {
      Logger2.error("YSDK_LOGIN_FREE", ValueUtils.buildNeedInitMessage("loginWithMemory"));
    }
  }

  @Override
  public boolean canUseH5Pay() {
    CgUserInterface cgUserInterface = getCgUserInterface();
    if (cgUserInterface == null) {
      return false;
    }
    return cgUserInterface.canUseH5Pay();
  }

  public String getAppChannel() {
    return appChannel;
  }

  public String getOfferId() {
    return offerId;
  }

  @Override
  public String getClientOfferId() {
    CgUserInterface cgUserInterface = getCgUserInterface();
    // Returns an empty string, not null, when the module is missing; the other module-backed
    // string getters below do the same.
    String clientOfferId = "";
    if (cgUserInterface == null) {
      return clientOfferId;
    }
    clientOfferId = cgUserInterface.getClientOfferId();
    Logger2.debug("YSDK_CG_LOGIN", "getClientOfferId clientOfferId= " + clientOfferId);
    return clientOfferId;
  }

  @Override
  public String getClientOpenId() {
    CgUserInterface cgUserInterface = getCgUserInterface();
    String clientOpenId = "";
    if (cgUserInterface == null) {
      return clientOpenId;
    }
    clientOpenId = cgUserInterface.getClientOpenId();
    Logger2.debug("YSDK_CG_LOGIN", "getClientOpenId clientOpenId= " + clientOpenId);
    return clientOpenId;
  }

  @Override
  public String getCloudBizId() {
    CgUserInterface cgUserInterface = getCgUserInterface();
    String str = "";
    if (cgUserInterface == null) {
      return str;
    }
    return cgUserInterface.getCloudBizId();
  }

  @Override
  public String getCloudChannelId() {
    CgUserInterface cgUserInterface = getCgUserInterface();
    String str = "";
    if (cgUserInterface == null) {
      return str;
    }
    return cgUserInterface.getCloudChannelId();
  }

  @Override
  public String getCloudPlatformId() {
    CgUserInterface cgUserInterface = getCgUserInterface();
    String str = "";
    if (cgUserInterface == null) {
      return str;
    }
    return cgUserInterface.getCloudPlatformId();
  }

  @Override
  public String getLinkId() {
    CgUserInterface cgUserInterface = getCgUserInterface();
    String linkId = "";
    if (cgUserInterface == null) {
      return linkId;
    }
    linkId = cgUserInterface.getLinkId();
    Logger2.debug("YSDK_CG_LOGIN", "getLinkId linkId= " + linkId);
    return linkId;
  }

  @Override
  public String getLoginInfo() {
    return loginInfo;
  }

  @Override
  public ePlatform getLoginPlatformFormInfo() {
    return loginPlatformFromInfo;
  }

  @Override
  public int getSupportLoginPlatforms() {
    CgUserInterface cgUserInterface = getCgUserInterface();
    if (cgUserInterface == null) {
      // Zero, meaning no platforms, when the module is missing.
      return 0;
    }
    return cgUserInterface.getSupportLoginPlatforms();
  }

  public void loginWithLaunchRecord() {
    GuestUserModule guestUserModule = getFreeLoginDelegate();
    if (guestUserModule != null) {
      guestUserModule.loginWithLaunchRecord();
    } else {
      Logger2.error("YSDK_LOGIN_FREE", ValueUtils.buildNeedInitMessage("loginWithLaunchRecord"));
    }
  }

  public void logout() {
    GuestUserModule guestUserModule = getFreeLoginDelegate();
    if (guestUserModule != null) {
      guestUserModule.logout();
    } else {
      Logger2.error("YSDK_LOGIN_FREE", ValueUtils.buildNeedInitMessage("logout"));
    }
  }

  @Override
  public boolean isCloudEnv() {
    CgUserInterface cgUserInterface = getCgUserInterface();
    boolean isCloudEnv = false;
    if (cgUserInterface == null) {
      return isCloudEnv;
    }
    isCloudEnv = cgUserInterface.isCloudEnv();
    Logger2.debug("YSDK_CG_LOGIN", "isCloudEnv= " + isCloudEnv);
    return isCloudEnv;
  }

  @Override
  public boolean isCloudLaunchInfoValid() {
    // Checks only that the info exists and that PackageUtil accepts its login mode; unlike
    // userCloudLoginRecord, it does not call CGInfo.isValidInfo.
    return (this.cloudLaunchInfo != null) && (PackageUtil.isValidLoginMode(this.cloudLaunchInfo.getLoginMode()));
  }

  @Override
  public boolean isDebug() {
    return YSDKCore.getInstance().isDebugLogEnabled();
  }

  /**
   * 以内存记录登录，并把最近一次的登录结果拷贝到传入的对象中
   */
  @Override
  public int loginBeforeCheck(ePlatform platform, UserLoginRet userLoginRet) {
    // The copy below reflects lastLoginRet as it stands once this call returns, so it holds the
    // new result only if OnLoginNotify has already run.
    loginWithMemory(platform);
    if (userLoginRet != null) {
      userLoginRet.copy(lastLoginRet);
    }
    Logger2.debug("YSDK_LOGIN", "loginBeforeCheck return");
    // Returns the platform of the copied result, or 0 when no target object was given.
    return userLoginRet != null ? userLoginRet.platform : 0;
  }

  @Override
  public void sendGameEvent(String scheme) {
    CgUserInterface cgUserInterface = getCgUserInterface();
    if (cgUserInterface == null) {
      Logger2.error("YSDK", "sendGameEvent but cgUserInterface is null");
      return;
    }
    cgUserInterface.sendGameEvent(scheme);
  }

  @Override
  public void setLoginInfo(String saveJsonStr) {
    Logger2.debug("YSDK_LOGIN", "setLoginInfo>>>");
    // The raw JSON is kept for checkLoginInfoValid and getLoginInfo, then parsed into
    // cloudLaunchInfo; the parsed info is recorded for reporting and pushed to the module when the
    // module is present.
    loginInfo = saveJsonStr;
    cloudLaunchInfo = new CgGameInfoParser().parseGameInfo(saveJsonStr);
    //记录启动信息
    ReportUtil.recordLaunchInfo("FreeLoginInfoActivity", cloudLaunchInfo.getYybIdentityInfo());
    Logger2.debug("YSDK_CG_LOGIN", "cgInfo= " + cloudLaunchInfo.toString());

    // If the module is missing at this point, setupCGLoginInfo can push the same parsed info
    // later.
    CgUserInterface cgUserInterface = getCgUserInterface();
    if (cgUserInterface != null) {
      cgUserInterface.setCgInfo(cloudLaunchInfo);
    }
    Logger2.debug("YSDK_CG_LOGIN", "fill cgInfo");
  }

  @Override
  public void setupCGLoginInfo() {
    CgUserInterface cgUserInterface = getCgUserInterface();
    if (cgUserInterface == null) {
      Logger2.error("YSDK", "setupCGLoginInfo but cgUserInterface is null");
      return;
    }
    cgUserInterface.setCgInfo(cloudLaunchInfo);
  }

  @Override
  public boolean userCloudLoginRecord() {
    boolean result = false;

    // True only for info that passes CGInfo.isValidInfo and whose login mode PackageUtil treats as
    // record or auto; any other mode gives false.
    if (CGInfo.isValidInfo(cloudLaunchInfo) && (PackageUtil.isRecordLoginMode(cloudLaunchInfo.getLoginMode()) || PackageUtil.isAutoLoginMode(cloudLaunchInfo.getLoginMode()))) {
      result = true;
    }

    CgLogger.logInfo("userCloudLoginRecord= " + result);

    return result;
  }
}
