package com.tencent.ysdk.shell;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.login.IYsdkInnerLoginController;
import com.tencent.ysdk.framework.login.IYsdkLoginCallback;
import com.tencent.ysdk.framework.login.YsdkLoginConfig;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import com.tencent.ysdk.shell.framework.YSDKCore;
import com.tencent.ysdk.shell.framework.floatingwindow.LoginTipsDialog;

public class LoginResultHandler
  implements LoginNotifyListener
{
  private static final String TAG = "YSDK." + LoginResultHandler.class.getSimpleName();
  private YsdkLoginConfig loginConfig;
  private IYsdkLoginCallback loginCallback;
  private IYsdkInnerLoginController loginController;

  public LoginResultHandler(@NonNull YsdkLoginConfig paramYsdkLoginConfig, @NonNull IYsdkLoginCallback paramIYsdkLoginCallback, @NonNull IYsdkInnerLoginController paramIYsdkInnerLoginController)
  {
    this.loginConfig = paramYsdkLoginConfig;
    this.loginCallback = paramIYsdkLoginCallback;
    this.loginController = paramIYsdkInnerLoginController;
  }

  /**
   * No toast when the config turns toasts off, for login types 1 and 2, or for flag 3100. With no
   * config, toasts are shown.
   */
  private void showLoginFailToast(UserLoginRet paramUserLoginRet)
  {
    Logger2.debug(TAG, "showLoginFailOrCancelToastIfNeed loginType= " + paramUserLoginRet.getLoginType() + " , flag= " + paramUserLoginRet.flag);
    YsdkLoginConfig localYsdkLoginConfig = this.loginConfig;
    boolean bool;
    if (localYsdkLoginConfig != null)
      bool = localYsdkLoginConfig.isShowLoginFailToast();
    else
      bool = true;
    if ((!bool) || (2 == paramUserLoginRet.getLoginType()) || (1 == paramUserLoginRet.getLoginType()))
      return;
    int flag = paramUserLoginRet.flag;
    if (flag == 3100)
      return;
    // Flags 1001 and 2002 get the cancel-authorization text. Every other flag gets the generic
    // error text. Both texts include the flag.
    if ((1001 != flag) && (2002 != flag))
      ToastUtil.show(new StringBuilder().append("登录错误，请稍后重试（").append(paramUserLoginRet.flag).append("）").toString());
    else
      ToastUtil.show(new StringBuilder().append("取消授权（").append(paramUserLoginRet.flag).append("）").toString());
  }

  @Override
  public void OnLoginNotify(UserLoginRet paramUserLoginRet)
  {
    if (this.loginCallback == null)
    {
      Logger2.debug(TAG, "OnLoginNotify but ysdkLoginCallback is null");
      return;
    }
    // A null result is turned into ret -1 and flag 3100 and reported as a failure.
    if (paramUserLoginRet == null)
    {
      Logger2.debug(TAG, "OnLoginNotify but ret is null");
      UserLoginRet localUserLoginRet = new UserLoginRet();
      localUserLoginRet.ret = -1;
      localUserLoginRet.flag = 3100;
      localUserLoginRet.msg = "loginRet is null";
      this.loginCallback.onYsdkLoginFail(localUserLoginRet);
      return;
    }
    if (paramUserLoginRet.ret == 0)
    {
      // A success with login type 2 is dropped without any callback.
      if (2 == paramUserLoginRet.getLoginType())
        return;
      // With anti-addiction instructions pending, the login UI is hidden and success is not
      // reported here.
      if (paramUserLoginRet.hasAddictInstructions)
      {
        this.loginController.hideLoginUi();
        return;
      }
      YSDKApi.setAntiAddictGameStart();
      this.loginCallback.onYsdkLoginSuccess(paramUserLoginRet, this.loginController);
      Logger2.debug(TAG, new StringBuilder().append("OnLoginNotify ").append(paramUserLoginRet.toString()).toString());
      return;
    }
    // The failure branches below are checked in order and the first match returns, so reordering
    // them changes which callback fires.
    Logger2.debug(TAG, new StringBuilder().append("OnLoginNotify flag= ").append(paramUserLoginRet.flag).toString());
    // Flag 3100 with no open_id reopens the login UI instead of reporting a failure.
    if ((paramUserLoginRet.flag == 3100) && (TextUtils.isEmpty(paramUserLoginRet.open_id)))
    {
      Logger2.debug(TAG, "show login ui when token invalid");
      this.loginController.showLoginUi();
      return;
    }
    if (2 == paramUserLoginRet.getLoginType())
    {
      this.loginCallback.onYsdkLoginKickOut(paramUserLoginRet);
      return;
    }
    if (10002 == paramUserLoginRet.flag)
    {
      this.loginCallback.onYsdkLoginUiClose(paramUserLoginRet);
      return;
    }
    if (3101 == paramUserLoginRet.flag)
    {
      CommonLoadingManager.getInstance().hideLoading();
      Dialog loginTipsDialog = new LoginTipsDialog(YSDKCore.getInstance().getCurrentActivity());
      loginTipsDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
      {
        @Override
        public void onDismiss(DialogInterface paramDialogInterface)
        {
          LoginResultHandler.this.loginController.showLoginUi();
        }
      });
      // If the tips dialog cannot be shown, handling falls through to the later branches as an
      // ordinary failure.
      if (DialogUtils.showDialog(loginTipsDialog))
        return;
    }
    // Phone-platform failures never reach onYsdkLoginFail or the toast. Only flags 9001, 9004 and
    // 9005, or login type 1, reopen the login UI.
    if (paramUserLoginRet.platform == ePlatform.Phone.val())
    {
      Logger2.debug(TAG, new StringBuilder().append("flag= ").append(paramUserLoginRet.flag).append(" ,loginType= ").append(paramUserLoginRet.getLoginType()).toString());
      if ((paramUserLoginRet.flag == 9004) || (paramUserLoginRet.flag == 9005) || (paramUserLoginRet.flag == 9001))
        this.loginController.showLoginUi();
      else if (paramUserLoginRet.getLoginType() == 1)
        this.loginController.showLoginUi();
      return;
    }
    if (paramUserLoginRet.flag == 3103)
    {
      CommonLoadingManager.getInstance().hideLoading();
      this.loginController.hideLoginUi();
      return;
    }
    // The callback's return value picks the UI: false reopens the login UI and true dismisses it.
    // The toast follows in both cases.
    if (!this.loginCallback.onYsdkLoginFail(paramUserLoginRet))
      this.loginController.showLoginUi();
    else
      this.loginController.dismissLoginUi();
    showLoginFailToast(paramUserLoginRet);
  }

  @Override
  public void OnRelationNotify(UserRelationRet paramUserRelationRet)
  {
  }

  @Override
  public void OnWakeupNotify(WakeupRet paramWakeupRet)
  {
    Logger2.debug(TAG, "OnWakeupNotify " + paramWakeupRet.toString());
  }

  @Override
  public void onLoginLimitNotify(AntiAddictRet paramAntiAddictRet)
  {
    Logger2.debug(TAG, "onLoginLimitNotify " + paramAntiAddictRet.toString());
  }

  @Override
  public void onTimeLimitNotify(AntiAddictRet paramAntiAddictRet)
  {
    Logger2.debug(TAG, "onTimeLimitNotify " + paramAntiAddictRet.toString());
  }
}
